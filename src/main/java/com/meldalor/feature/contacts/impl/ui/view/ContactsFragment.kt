/*
 * Drives the contacts screen: the layout's views are bound in createUi, and setupUi then observes
 * the view model's state to show exactly one of the loader, the error widget or the data
 * container. A Loaded state fills two Epoxy lists, social and support contacts, and then
 * subscribes to two more streams, the support alert and the account-number alert. Click handlers
 * route support links either to system handlers or to the web screen, and copy a client id to the
 * clipboard. createUi must run before setupUi, because setupUi reads the lateinit views and the
 * view model observers write to them.
 */
package com.meldalor.feature.contacts.impl.ui.view

import android.content.ClipData
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.ext.clipboardManager
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.widget.ErrorWidget
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.core.impl.fon.ui.widget.bottombar.TextBottomBar
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.uikit.widgets.alert.AlertVO
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.core.uikit.widgets.footer.FooterWidget
import com.meldalor.feature.contacts.api.ui.data.ContactsPayload
import com.meldalor.feature.contacts.impl.R
import com.meldalor.feature.contacts.impl.ui.viewmodel.ContactsState
import com.meldalor.feature.contacts.impl.ui.viewmodel.ContactsViewModel
import com.meldalor.feature.contacts.impl.ui.viewmodel.IContactsViewModel
import com.meldalor.feature.contacts.impl.ui.widget.SocialsButtonVO
import com.meldalor.feature.contacts.impl.ui.widget.SupportButtonVO
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.reflect.KClass

@AndroidEntryPoint
internal class ContactsFragment : Hilt_ContactsFragment<IContactsViewModel>() {

    /**
     * Injected by Hilt and shared by two paths: the footer delegate and the mailto/tel branch of
     * onSupportButtonClick.
     */
    @Inject
    lateinit var intentHandler: IIntentHandler

    private lateinit var dataContainer: ViewGroup
    private lateinit var error: ErrorWidget
    private lateinit var loader: StyledLoader

    private lateinit var socialsInfo: TextView
    private lateinit var supportInfo: TextView

    private lateinit var socialsRv: EpoxyRecyclerView
    private lateinit var supportRv: EpoxyRecyclerView
    private lateinit var footerWidget: FooterWidget

    /**
     * Also passed to ContentViewPaddingUpdater as the only bottom sticky container, so its
     * visibility affects the content padding.
     */
    lateinit var accountNumberAlertWidget: AlertWidget
    private lateinit var supportAlertWidget: AlertWidget

    /**
     * Assigned once per view in createUi and only held by this field afterwards.
     */
    private var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * Read lazily through readPayload on first access, so it is not touched until something asks
     * for it.
     */
    val payload: ContactsPayload by lazy { readPayload() }

    companion object {
        /**
         * The payload goes into the fragment arguments under the key "payload", which the
         * framework restores when it recreates the fragment.
         */
        fun instantiate(payload: ContactsPayload): ContactsFragment {
            return ContactsFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("payload", payload)
                }
            }
        }
    }

    override val viewModelClass: KClass<ContactsViewModel>
        get() = ContactsViewModel::class

    override fun createUi(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the caller attaches the returned view to the container
        // itself.
        val view = inflater.inflate(R.layout.f_contacts, container, false)

        dataContainer = view.findViewById(R.id.data_container)
        error = view.findViewById(R.id.error)
        loader = view.findViewById(R.id.loader)

        socialsInfo = view.findViewById(R.id.socials_info)
        supportInfo = view.findViewById(R.id.support_info)
        socialsRv = view.findViewById(R.id.socials_contacts_rv)
        supportRv = view.findViewById(R.id.support_contacts_rv)

        footerWidget = view.findViewById(R.id.footer_widget)
        accountNumberAlertWidget = view.findViewById(R.id.account_number_alert_widget)
        supportAlertWidget = view.findViewById(R.id.support_alert_widget)
        // Built after footerWidget is bound, because the delegate receives that widget together
        // with the view lifecycle owner, router and scope provider.
        footerViewDelegate = FooterViewDelegate(
                viewModel,
                footerWidget,
                router,
                rxScopeProvider,
                intentHandler,
                requireContext(),
                role,
                viewLifecycleOwner
        )
        return view
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        // The base setup runs before the observers below are registered.
        super.setupUi(view, savedInstanceState)

        // The updater instance is not stored; it keeps dataContainer's padding clear of the sticky
        // account-number alert at the bottom.
        ContentViewPaddingUpdater(
                bottomContainer = view,
                contentView = dataContainer,
                bottomStickyContainers = listOf(accountNumberAlertWidget)
        )

        viewModel.state.observe(viewLifecycleOwner) { contactsState ->
            when (contactsState) {
                // Each branch sets all three containers, so exactly one of them is visible after
                // any state.
                ContactsState.Loading -> {
                    dataContainer.isGone = true
                    error.isGone = true
                    loader.isVisible = true
                }
                is ContactsState.Error -> {
                    dataContainer.isGone = true
                    error.isVisible = true
                    loader.isGone = true

                    // The error text comes straight from the state, and the button label is the
                    // retry resource.
                    error.acceptState(ProblemStateVO(
                            description = contactsState.message,
                            isButtonVisible = true,
                            buttonText = IStringVO.Resource(R.string.retry_loading)
                    ))
                }
                is ContactsState.Loaded -> {
                    dataContainer.isVisible = true
                    error.isGone = true
                    loader.isGone = true

                    val socialsContacts = contactsState.data.socials
                    // The support list is supportContacts followed by support; for example, 2
                    // contacts plus 1 entry gives 3 rows in that order.
                    val supportContacts = contactsState.data.supportContacts +
                            contactsState.data.support

                    // An empty section hides both its header and its list and skips the model
                    // rebuild, so stale models can remain in the hidden list.
                    if (socialsContacts.isEmpty()) {
                        socialsInfo.isGone = true
                        socialsRv.isGone = true
                    } else {
                        socialsInfo.isVisible = true
                        socialsRv.isVisible = true
                        updateSocialsState(socialsContacts)
                    }

                    if (supportContacts.isEmpty()) {
                        supportInfo.isGone = true
                        supportRv.isGone = true
                    } else {
                        supportInfo.isVisible = true
                        supportRv.isVisible = true
                        updateSupportState(supportContacts)
                    }

                    // Loaded can arrive more than once, for example after a retry. Without
                    // removing the old observers first, every emission would add another pair and
                    // each alert update would run several times.
                    viewModel.supportAlert.removeObservers(viewLifecycleOwner)
                    viewModel.accountNumberAlertWidgetState.removeObservers(
                            viewLifecycleOwner
                    )
                    viewModel.supportAlert.observe(viewLifecycleOwner) { alertBox ->
                        updateAlert(alertBox)
                    }
                    // The click listener is replaced on every emission, so a click always copies
                    // the clientId from the latest state.
                    viewModel.accountNumberAlertWidgetState.observe(
                            viewLifecycleOwner
                    ) { state ->
                        if (state.isVisible) {
                            accountNumberAlertWidget.isVisible = true
                        } else {
                            accountNumberAlertWidget.isGone = true
                        }
                        // The view object is bound even when the widget is hidden, so it already
                        // shows current content when it becomes visible.
                        accountNumberAlertWidget.setViewObject(state.alertVO)
                        accountNumberAlertWidget.setOverallWidgetClickListener {
                            onAlertWidgetClick(state.clientId)
                        }
                    }
                }
            }
        }
    }

    private fun updateSocialsState(socialVOList: List<IViewObject>) {
        // withModels rebuilds the list's models from the given items each time it is called.
        socialsRv.withModels { updateSocialsModels(socialVOList, this) }
    }

    private fun updateSupportState(supportVOList: List<IViewObject>) {
        supportRv.withModels { updateSupportModels(supportVOList, this) }
    }

    fun onSocialButtonClick(socialsButtonVO: SocialsButtonVO) {
        router.openScreen(WebPayload.external(socialsButtonVO.url))
    }

    fun onSupportButtonClick(supportButtonVO: SupportButtonVO) {
        // Mail and phone links go to the system handlers, everything else opens in the web screen
        if (supportButtonVO.url.contains("mailto:") || supportButtonVO.url.contains("tel:")) {
            // The subscription is added to onClearDisposables, so it is disposed together with
            // that scope rather than with the view.
            intentHandler.handleUriWithDefaultHandler(
                    context = context,
                    router = router,
                    url = supportButtonVO.url
            ).subscribe().addTo(rxScopeProvider.onClearDisposables)
        } else {
            // Any URL without a mailto: or tel: substring, wherever it occurs in the string, goes
            // to the external web screen.
            router.openScreen(WebPayload.external(supportButtonVO.url))
        }
    }

    /**
     * Used as an expression, this when must be exhaustive, so Some and None cover every Optional.
     * Some shows and binds the alert, and None only hides it.
     */
    fun updateAlert(item: Optional<AlertVO>) = when (item) {
        is Some -> {
            supportAlertWidget.isVisible = true
            supportAlertWidget.setViewObject(item.value)
        }
        is None -> {
            supportAlertWidget.isGone = true
        }
    }

    /**
     * text is the clientId captured by the account-number alert listener, and the clip label comes
     * from the client-id string resource.
     */
    fun onAlertWidgetClick(text: String) {
        val clipboardManager = requireContext().clipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText(
                getString(R.string.drawer_account_section_client_id),
                text
        ))

        val view = requireView()
        val request = getString(R.string.action_copied)
        // The confirmation bar is attached to the fragment's root view, so this call requires the
        // view to still exist.
        TextBottomBar.make(
                view,
                request,
                0
        ).show()
    }
}
