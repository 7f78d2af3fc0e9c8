/*
 * Runs the deposit settings screen, which holds a ViewPager of at most two pages: a card and
 * wallet list and a receipt channel list. Both pages are views already inflated in the fragment
 * layout, and the tab bar is shown only when there is more than one tab. createUi binds the views
 * and the pager adapter, and setupUi then observes the view model's LiveData for tabs, Epoxy
 * items, error messages and blocking progress. The fragment is passed to the Epoxy model builders,
 * and its internal listener methods turn actions into view model events. Dialogs opened through
 * showDialog are tracked so that only one is open at a time.
 */
package com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.domain.TypedScreen
import com.meldalor.core.commons.ui.widget.TouchableEpoxyRecyclerView
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.extension.ensureExhaustive
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.helper.ScreenByTypeHelper
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.profile.api.domain.data.ReceiptsPreferredChannel
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.paymentsettings.commons.domain.depositsettings.event.InternalDepositSettingsUiEvent
import com.meldalor.paymentsettings.impl.fon.R
import com.meldalor.paymentsettings.impl.fon.ui.dialogcreator.SubmitDeleteCardCreator
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.DepositSettingsTab
import com.meldalor.paymentsettings.impl.fon.ui.viewmodel.depositsettings.IDepositSettingsViewModel
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import javax.inject.Named

/**
 * Created through instantiate with no arguments, and every collaborator is injected; the lateinit
 * view fields below must not be read before createUi has run.
 */
class DepositSettingsFragment(
) : BaseFragment<IDepositSettingsViewModel>() {

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    @Inject
    protected lateinit var appFeatures: IAppFeatures

    @Inject
    protected lateinit var intentHandler: IIntentHandler

    @Inject
    protected lateinit var screenHelper: ScreenByTypeHelper

    /**
     * These fields are assigned in createUi, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var restrictionWidget: RestrictionWidgetContainer
    private lateinit var container1: TouchableEpoxyRecyclerView
    private lateinit var receiptContainer: FrameLayout
    private lateinit var receiptRv: EpoxyRecyclerView
    /**
     * Stays null until createUi builds it from the view model, router, screen role and the view
     * lifecycle owner.
     */
    internal var footerViewDelegate: IFooterViewDelegate? = null

    /**
     * Holds the last dialog opened through showDialog, so that a new one can replace it and
     * onDestroyView can dismiss it; error dialogs from setupUi are not stored here.
     */
    private var visibleDialog: IDialog? = null

    override fun createUi(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.f_deposit_settings, container, false)

        viewPager = rootView.findViewById(R.id.view_pager)
        tabLayout = rootView.findViewById(R.id.tab_layout)
        restrictionWidget = rootView.findViewById(R.id.restriction_widget)
        container1 = rootView.findViewById(R.id.container1)
        container1.itemAnimator = null
        container1.setHasFixedSize(true)
        // A tap on empty space in the card list ends any card editing, which hides the keyboard
        // and sends CancelEditing.
        container1.setNoChildClickListener { cancelCardEditing() }
        receiptContainer = rootView.findViewById(R.id.receipt_container)
        receiptRv = rootView.findViewById(R.id.receipt_rv)
        receiptRv.itemAnimator = null
        receiptRv.setHasFixedSize(true)
        // The adapter starts with no tabs, and the real list arrives later through displayTabs;
        // the two pages are the existing card and receipt views, not new inflations.
        viewPager.adapter = DepositSettingsAdapter(requireContext(), emptyList(), container1, receiptContainer)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            // Selecting another page cancels editing, so an open rename does not stay active after
            // the card page is left.
            override fun onPageSelected(position: Int) = cancelCardEditing()
            override fun onPageScrollStateChanged(state: Int) = Unit
        })

        footerViewDelegate = FooterViewDelegate(
            viewModel,
            null,
            router,
            rxScopeProvider,
            intentHandler,
            requireContext(),
            role,
            viewLifecycleOwner,
        )
        // setupWithViewPager builds tabs from the adapter's page titles; at this point the adapter
        // has zero tabs, so tabCount is 0 and the bar is set to GONE until displayTabs supplies
        // more.
        tabLayout.setupWithViewPager(viewPager)
        if (tabLayout.tabCount > 1) {
            if (!tabLayout.isVisible) tabLayout.visibility = View.VISIBLE
        } else {
            if (!tabLayout.isGone) tabLayout.visibility = View.GONE
        }

        return rootView
    }

    override fun setupUi(view: View, savedInstanceState: Bundle?) {
        initRestrictionWidget()

        viewModel.tabs.observe(viewLifecycleOwner) { tabs -> displayTabs(tabs) }
        viewModel.cardWalletItems.observe(viewLifecycleOwner) { items -> displayCardWalletItems(items) }
        viewModel.receiptItems.observe(viewLifecycleOwner) { items -> displayReceiptItems(items) }
        // Each message opens a new error dialog whose text is resolved from a Context when it is
        // displayed; these dialogs are not stored in visibleDialog.
        viewModel.errorDialogMessage.observe(viewLifecycleOwner) { message ->
            router.obtainDialog(
                SimpleMessageContentCreator(
                    message = IStringVO.Callback { message.getUiDescription(it) },
                    config = DialogContentConfig.Builder()
                        .apply { setTitle(IStringVO.Resource(R.string.err)) }
                        .build(),
                ),
            ).show()
        }
        // The router's blocking progress dialog follows this flag exactly: true shows it and false
        // hides it.
        viewModel.globalLoadingVisibility.observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                router.showBlockingProgressDialog()
            } else {
                router.hideBlockingProgressDialog()
            }
        }
    }

    override fun onRestoreFromBackstack() {
        super.onRestoreFromBackstack()

        // Data is requested again each time the fragment returns from the back stack.
        viewModel.handleUiEvent(InternalDepositSettingsUiEvent.LoadData)
    }

    private fun initRestrictionWidget() {
        // setup must run before setupRestrictionWidget; LimitationsUtil::hasLimitations is the
        // predicate passed in, and ScreenRole.Modal is the role used for screens the agent opens.
        restrictionAgent.setup(
            restrictionPredicate = LimitationsUtil::hasLimitations,
            router = router,
            screenRole = ScreenRole.Modal(),
        )
        restrictionAgent.setupRestrictionWidget(
            container = restrictionWidget,
        )
    }

    /**
     * Assigning tabs calls notifyDataSetChanged, so the pager and the linked TabLayout rebuild
     * their pages. For example, [CARDS, RECEIPTS] shows two tabs, while [CARDS] leaves a single
     * page and hides the bar.
     */
    internal fun displayTabs(tabs: List<DepositSettingsTab>) {
        (viewPager.adapter as DepositSettingsAdapter).tabs = tabs
        if (tabs.size > 1) {
            if (!tabLayout.isVisible) tabLayout.visibility = View.VISIBLE
        } else {
            if (!tabLayout.isGone) tabLayout.visibility = View.GONE
        }
    }

    private fun displayCardWalletItems(items: List<IViewObject>) {
        // withModels rebuilds every model from the full list on each emission, and the fragment is
        // passed so the models can reach its listener methods.
        container1.withModels { cardWalletItemsModelBuilder(items, this@DepositSettingsFragment) }
    }

    private fun displayReceiptItems(items: List<IViewObject>) {
        receiptRv.withModels { receiptItemsModelBuilder(items, this@DepositSettingsFragment) }
    }

    internal fun onReceiptChannelClickListener(channel: ReceiptsPreferredChannel) {
        viewModel.handleUiEvent(InternalDepositSettingsUiEvent.SelectReceiptChannel(channel))
    }

    /**
     * Used by page changes, taps on empty space and the cancel button of the delete dialog, so all
     * of these leave edit mode the same way.
     */
    internal fun cancelCardEditing() {
        hideKeyboard(requireActivity())
        viewModel.handleUiEvent(InternalDepositSettingsUiEvent.CancelEditing)
    }

    internal fun onEditSubmitClickListener(defaultName: String, newName: String, maskId: String) {
        viewModel.handleUiEvent(InternalDepositSettingsUiEvent.SubmitRenameCard(defaultName, newName, maskId))
    }

    internal fun onAuthClickListener() {
        viewModel.onAuthClicked()
    }

    internal fun onRetryClickListener() {
        viewModel.handleUiEvent(InternalDepositSettingsUiEvent.RetryLoadData)
    }

    internal fun onNewCardWalletClickListener() {
        viewModel.onNewCardWalletClicked()
    }

    internal fun onRenameClickListener(maskId: String) {
        viewModel.handleUiEvent(InternalDepositSettingsUiEvent.RenameCard(maskId))
    }

    /**
     * A delete needs confirmation first: the positive button dismisses the dialog and then sends
     * DeleteCard for this maskId, while the negative button dismisses it and cancels editing.
     */
    internal fun onRemoveClickListener(maskId: String) {
        showDialog(
            creator = SubmitDeleteCardCreator(
                onPositiveClick = {
                    it.dismiss()
                    viewModel.handleUiEvent(InternalDepositSettingsUiEvent.DeleteCard(maskId))
                },
                onNegativeClick = {
                    it.dismiss()
                    viewModel.handleUiEvent(InternalDepositSettingsUiEvent.CancelEditing)
                },
            ),
            isCancelable = true,
        )
    }

    /**
     * Any dialog already open is dismissed first, so at most one tracked dialog is on screen.
     * Cancelling by back or by an outside tap, when isCancelable is true, also sends
     * CancelEditing.
     */
    private fun showDialog(creator: IDialogContentCreator<*>, isCancelable: Boolean) {
        visibleDialog?.dismiss()

        hideKeyboard(requireActivity())

        val dialog = router.obtainDialog(creator)
        dialog.setCancelable(isCancelable)
        dialog.setOnCancelListener {
            viewModel.handleUiEvent(InternalDepositSettingsUiEvent.CancelEditing)
        }
        dialog.show()
        visibleDialog = dialog
    }

    internal fun showScreenByType(type: String) {
        // An unknown type gives null from the helper, and then nothing opens.
        screenHelper.getScreenByType(type)?.let {
            // ensureExhaustive makes the when an expression, so every TypedScreen subtype must be
            // handled here.
            when (it) {
                is TypedScreen.Native -> router.openScreen(it.payload)
                is TypedScreen.Url -> router.openScreen(
                    if (it.isExternal) {
                        WebPayload.external(it.url)
                    } else {
                        WebPayload.internal(
                            url = it.url,
                            title = it.title,
                        )
                    },
                )
            }.ensureExhaustive()
        }
    }

    internal fun openScreenByLink(uriString: String) {
        val uri = Uri.parse(uriString)
        if (intentHandler.uriCanBeHandled(uri)) {
            // The chain config depends on the screen role: a Primary screen opens the link as
            // ForwardModal, and any other role uses Forward.
            val chainConfig = if (role is ScreenRole.Primary) {
                ScreenChainConfig.ForwardModal()
            } else {
                ScreenChainConfig.Forward()
            }
            // The returned stream is subscribed at once, and its disposable is added to the
            // fragment's disposables.
            intentHandler.handleUriWithDefaultHandler(
                context = requireActivity(),
                router = router,
                url = uriString,
                chainConfig = chainConfig,
            ).subscribe().addTo(disposables)
        } else {
            // A link the intent handler cannot take falls back to an in-app web screen with an
            // empty title.
            router.openScreen(
                WebPayload.internal(
                    url = uriString,
                    title = IStringVO.Plain(""),
                ),
            )
        }
    }

    override fun handleBackPressed(): Boolean {
        // While editing, back only cancels the edit and consumes the press; a second press then
        // goes to the default handling.
        if (viewModel.isEditMode) {
            viewModel.handleUiEvent(InternalDepositSettingsUiEvent.CancelEditing)
            return true
        }

        return super.handleBackPressed()
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view is torn down, so it does not outlive the
        // fragment's view.
        visibleDialog?.dismiss()

        super.onDestroyView()
    }

    companion object {
        fun instantiate(): Fragment = DepositSettingsFragment()
    }

    /**
     * Maps each tab to one of two views that already exist, instead of inflating a page for each
     * position.
     */
    private class DepositSettingsAdapter(
        private val context: Context,
        tabs: List<DepositSettingsTab>,
        private val container1: View,
        private val container2: View,
    ) : PagerAdapter() {

        /**
         * Every assignment notifies the pager, even when the new list equals the old one.
         */
        var tabs: List<DepositSettingsTab> = tabs
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int {
            return tabs.size
        }

        /**
         * instantiateItem returns the page view itself, so a page matches its key only when the
         * two are the same view.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return when (tabs[position]) {
                DepositSettingsTab.CARDS -> context.getString(R.string.deposit_settings_card_and_wallet)
                DepositSettingsTab.RECEIPTS -> context.getString(R.string.deposit_settings_send_receipt)
            }
        }

        /**
         * CARDS maps to container1 and RECEIPTS maps to container2; the when has no else branch,
         * so a new DepositSettingsTab value must be added here and in getPageTitle.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return when (tabs[position]) {
                DepositSettingsTab.CARDS -> container1
                DepositSettingsTab.RECEIPTS -> container2
            }
        }

        // Pages are views owned by the fragment layout, so nothing is removed here.
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = Unit
    }
}
