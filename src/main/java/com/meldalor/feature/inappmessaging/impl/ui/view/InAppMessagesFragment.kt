/*
 * Shows the in-app message list in an Epoxy recycler view, built from the view model's items
 * LiveData. The fragment is created through instantiate, which stores the payload parcelable under
 * the "payload" key that the lazy payload property reads back. createUi keeps the recycler, and
 * setupUi sets the drawer selection, builds the footer delegate and then starts observing items.
 * Each emitted list goes to updateContent, which rebuilds every row model. Link taps inside
 * message rows go to the intent handler, and destroying the view marks all messages as read.
 */
package com.meldalor.feature.inappmessaging.impl.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.toolbar.ToolbarParams
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.feature.inappmessaging.impl.ui.viewmodel.IInAppMessagesViewModel
import com.meldalor.feature.inappmessaging.impl.ui.viewmodel.InAppMessagesViewModel
import com.meldalor.feature.inappmessaging.impl.ui.widget.DateHeaderVO
import com.meldalor.feature.inappmessaging.impl.ui.widget.DateHeaderWidget_
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppMessageVO
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppMessageWidget_
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppRewardingMessageVO
import com.meldalor.feature.inappmessaging.impl.ui.widget.InAppRewardingMessageWidget_
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.inappmessaging.api.ui.data.InAppMessagesPayload
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
class InAppMessagesFragment : Hilt_InAppMessagesFragment<IInAppMessagesViewModel>() {

    companion object {
        /**
         * The "payload" key must match the key the payload property reads. If the bundle lacks it,
         * getParcelable returns null and the !! there throws.
         */
        fun instantiate(payload: InAppMessagesPayload): InAppMessagesFragment = InAppMessagesFragment().apply {
            arguments = Bundle().apply {
                putParcelable("payload", payload)
            }
        }
    }

    override val viewModelClass: KClass<out ViewModel> = InAppMessagesViewModel::class

    override fun toolbarParams() = ToolbarParams(IStringVO.Resource(R.string.section_inapp_messages))

    @Inject
    lateinit var intentHandler: IIntentHandler
    /**
     * Not injected. It is assigned in setupUi before items are observed, so footer listeners bound
     * in updateContent always find it set.
     */
    lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Lazy, so the arguments are read only on first access. It throws if the fragment was not
     * created through instantiate's bundle.
     */
    public val payload: InAppMessagesPayload by lazy {
        requireArguments().getParcelable<InAppMessagesPayload>("payload")!!
    }

    private lateinit var messagesRcv: EpoxyRecyclerView

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.f_inapp_messages, container, false).also {

            // Reassigned on every createUi call, so a recreated view gives updateContent its new
            // recycler.
            messagesRcv = it.findViewById(R.id.messages_rcv)

        }


    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // After the base setup, the following cast requires drawerMenuItemPolicy to be a
        // MutableLiveData. It marks in-app messages as the selected drawer entry.
        super.setupUi(view, savedInstanceState)

        (drawerMenuItemPolicy as MutableLiveData<DrawerMenuItemPolicy>).value =
            DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.InAppMessages)

        // Rebuilt on each setupUi with viewLifecycleOwner, so the delegate follows the current
        // view's lifetime. No footer widget is passed; footer rows instead call its methods
        // through the listeners bound in updateContent.
        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner,
        )

        // Bound to viewLifecycleOwner, so emissions stop once the view is destroyed. Each list
        // replaces the whole model set.
        viewModel.items.observe(viewLifecycleOwner, ::updateContent)
    }

    private fun updateContent(items: List<IViewObject>) {
        // Each call discards the previous models and rebuilds them in list order. Items of any
        // type not matched below are skipped. Epoxy tells rows apart by id, so ids must be unique
        // within one list: a header and a message with id 5 become "date_5" and "inapp_5", while
        // plain and rewarding messages share the "inapp_" prefix and must not share an id.
        messagesRcv.withModels {
            items.forEach {
                when (it) {
                    is LoadingVO -> {
                        // Fixed id, so a list may hold only one loading row.
                        LoadingEpoxyModel_()
                            .id("LoadingVO")
                            .viewObject(it)
                            .addTo(this)
                    }
                    is DateHeaderVO -> {
                        DateHeaderWidget_()
                            .id("date_${it.id}")
                            .acceptState(it)
                            .addTo(this)
                    }
                    is InAppMessageVO -> {
                        InAppMessageWidget_()
                            .id("inapp_${it.id}")
                            .acceptState(it)
                            .onUrlClickedListener { url ->
                                onUrlClicked(url)
                            }
                            .addTo(this)
                    }
                    is InAppRewardingMessageVO -> {
                        InAppRewardingMessageWidget_()
                            .id("inapp_${it.id}")
                            .acceptState(it)
                            .onUrlClickedListener { url ->
                                if (it.isModal) {
                                    onUrlClicked(url, additionalTitle = it.title)
                                } else {
                                    onUrlClicked(url)
                                }
                            }
                            .addTo(this)
                    }
                    is DividerVO -> {
                        DividerWidget_()
                            .id(it.id)
                            .acceptState(it)
                            .addTo(this)
                    }
                    is ProblemStateVO -> {
                        // Fixed id, so a list may hold only one problem-state row.
                        ProblemStateWidget_()
                            .id("error")
                            .acceptState(it)
                            .addTo(this)
                    }
                    is FooterVO -> {
                        // Phone and email buttons share one delegate handler.
                        FooterWidget_()
                            .id(it.id)
                            .viewObject(it)
                            .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                            .onPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                            .onLinkClickListener(footerViewDelegate::onLinkClickListener)
                            .addTo(this)
                    }
                }
            }
        }
    }

    /**
     * The three nulls fill the middle parameters of handleUriWithDefaultHandler, and
     * additionalTitle defaults to null for plain messages. subscribe() starts the returned stream,
     * and the subscription is not kept.
     */
    private fun onUrlClicked(url: String, additionalTitle: IStringVO? = null) {
        intentHandler
            .handleUriWithDefaultHandler(
                requireContext(), router, url, null, null, null, additionalTitle,
            ).subscribe()
    }

    override fun onDestroyView() {
        // Runs before the base teardown on every view destruction, including when the view is
        // destroyed while the fragment stays on the back stack.
        viewModel.markAllMessagesAsRead()
        super.onDestroyView()
    }

}
