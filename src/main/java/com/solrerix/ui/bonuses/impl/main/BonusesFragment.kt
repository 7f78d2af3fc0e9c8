/*
 * Shows the bonuses screen, where a toolbar selector switches between bonuses, promotions and
 * promo-code pages, and a single list displays the rewards, banners, problem states and footer
 * that the view model emits. Page choices, banner and reward taps, filter changes and promo-code
 * submissions all go to the view model. Its LiveData streams come back through onBindViewModel and
 * drive the list rebuild, the promo-code input, result dialogs, web navigation and a blocking
 * progress dialog. The view binding and the per-view delegates exist only between
 * onCreateContentView and onDestroyView. The toolbar callbacks also expect onToolbarCreated to
 * have already set up the selector widget.
 */
package com.solrerix.ui.bonuses.impl.main

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsViewDelegate
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.IHistoryCouponDetailsViewFactory
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsViewDelegate
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsViewFactory
import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.databinding.FBonuses2Binding
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.solrerix.ui.bonuses.impl.main.data.RewardListState
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsStatusFilterType
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState
import com.solrerix.ui.bonuses.impl.main.data.promocode.PromoCodeResult
import com.solrerix.ui.bonuses.impl.main.dialog.EnterPromoCodeCreator
import com.solrerix.ui.bonuses.widget.main.BonusBannersVO
import com.solrerix.ui.bonuses.widget.main.BonusBannersWidget_
import com.solrerix.ui.bonuses.widget.main.RewardVO
import com.solrerix.ui.bonuses.widget.main.RewardWidget_
import com.solrerix.ui.bonuses.widget.main.RewardsTitleVO
import com.solrerix.ui.bonuses.widget.main.RewardsTitleWidget_
import com.solrerix.ui.bonuses.widget.main.actions.ActionBannerVO
import com.solrerix.ui.bonuses.widget.main.actions.ActionBannerWidget_
import com.solrerix.ui.bonuses.widget.main.actions.ActionsTitleVO
import com.solrerix.ui.bonuses.widget.main.actions.ActionsTitleWidget_
import com.solrerix.ui.core.common.ext.addPayload
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.core.theme.FragmentToolbarBurgerClickListener
import com.solrerix.ui.footer.api.IFooterViewDelegate
import com.solrerix.ui.footer.api.IFooterViewDelegateFactory
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectWidget
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.ContentViewPaddingUpdater
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderVO
import com.meldalor.core.uikit.widgets.loader.SponsorLoaderWidget_
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateWidget_
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.dialog.android.api.IDialogContentCreator
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.api.HasDrawerItemDescription
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogVMDelegate
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Implements HasDrawerItemDescription through drawerMenuItemPolicy. The type parameter on the Hilt
 * base class is the view-model interface, while viewModelClass names the concrete
 * BonusesViewModel.
 */
@AndroidEntryPoint
internal class BonusesFragment :
    Hilt_BonusesFragment<IBonusesViewModel>(),
    HasDrawerItemDescription {

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var footerViewDelegateFactory: IFooterViewDelegateFactory
    /**
     * Not injected: initViewDelegate assigns it from the injected factory. The footer click
     * handlers in updateContent depend on it, so reading it before onCreateContentView throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var footerViewDelegate: IFooterViewDelegate

    @Inject
    lateinit var systemPushSettingsViewDelegate: ISystemPushSettingsDialogViewDelegate

    @Inject
    lateinit var historyCouponDetailsViewFactory: IHistoryCouponDetailsViewFactory

    @Inject
    lateinit var bonusDetailsViewFactory: IBonusDetailsViewFactory

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    @Inject
    lateinit var clock: IClock

    /**
     * Kept so that showPromoCodeResult can reach the content view of the open promo-code dialog.
     * Both the cancel and the dismiss listeners set it back to null.
     */
    private var promoCodeDialogCreator: EnterPromoCodeCreator? = null

    /**
     * Holds only the dialog most recently opened through showDialog. Showing the error dialog
     * replaces the promo-code dialog here, so later tag checks and setCancelable calls act on
     * whichever dialog was shown last.
     */
    private var dialog: IDialog? = null

    /**
     * Assigned in onToolbarCreated. The toolbarItems and pageType bindings touch it, so they must
     * not fire before the toolbar exists.
     */
    private lateinit var bonusAndPromoPageTypeSwitchWidget: ToolbarSelectWidget

    private var bonusDetailsViewDelegate: IBonusDetailsViewDelegate? = null

    private var historyCouponDetailsViewDelegate: IHistoryCouponDetailsViewDelegate? = null

    /**
     * Starts as PickNew(Bonuses). Nothing in this class posts another value, although openWebPage
     * passes Retain to the web screen it opens.
     */
    override val drawerMenuItemPolicy = MutableLiveData<DrawerMenuItemPolicy>(
        DrawerMenuItemPolicy.PickNew(
            DrawerMenuItem.Feature.Bonuses
        )
    )

    private var _binding: FBonuses2Binding? = null
    /**
     * Non-null only from inflation in onCreateContentView until onDestroyView clears it. Any
     * access outside that window, such as a late LiveData callback, fails on the !! with a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    override val viewModelClass = BonusesViewModel::class.java

    /**
     * Replaces the navigation icon with a menu icon that forwards taps to the host activity, but
     * only when that activity implements FragmentToolbarBurgerClickListener. It then adds a
     * page-type selector to the toolbar.
     */
    override fun onToolbarCreated(toolbar: Toolbar) {
        super.onToolbarCreated(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_menu)
        toolbar.setNavigationOnClickListener {
            (activity as? FragmentToolbarBurgerClickListener)?.onFragmentToolbarBurgerClick()
        }
        val widget = ToolbarSelectWidget(
            requireContext(),
            null,
            0,
            R.style.Widget_Meldalor_ToolbarSelect
        )
        // Item ids are BonusesPageType names. For example, the id "PROMOTION" maps to PROMOTION,
        // and any unrecognised id maps to null, so the click is ignored.
        widget.setOnItemClickListener { itemId ->
            when (itemId) {
                BonusesPageType.BONUSES.name -> BonusesPageType.BONUSES
                BonusesPageType.PROMOTION.name -> BonusesPageType.PROMOTION
                BonusesPageType.PROMO_CODE.name -> BonusesPageType.PROMO_CODE
                BonusesPageType.BONUSES_AND_PROMOTIONS.name -> BonusesPageType.BONUSES_AND_PROMOTIONS
                else -> null
            }?.let {
                // Leaving the promo-code page closes the keyboard that the inline promo-code field
                // may have opened. Staying on PROMO_CODE keeps it open.
                if (it != BonusesPageType.PROMO_CODE) {
                    binding.enterPromoCodeWidget.hideKeyboard()
                }
                viewModel.onPageTypeClicked(it)
            }
        }
        bonusAndPromoPageTypeSwitchWidget = widget
        toolbar.addView(widget)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses attachToRoot false because the base class places the returned root itself.
        _binding = FBonuses2Binding.inflate(inflater, container, false)
        binding.itemsErv.layoutManager = LinearLayoutManager(requireContext())
        // An inline submit goes to the same view-model method that the dialog's action button
        // calls in showEnterPromoDialog.
        binding.enterPromoCodeWidget.setOnPromoSubmitCallback(viewModel::onEnterPromoCodeClicked)

        // Both init calls read binding and viewModel, so they must run after inflation and before
        // the root is returned.
        initRestrictionWidget()
        initViewDelegate()

        ContentViewPaddingUpdater(
            binding.root,
            binding.itemsErv,
            listOf(binding.restrictionWidget),
        )
        return binding.root
    }

    /**
     * Dismisses the detail delegates and any tracked dialog while the view still exists, then
     * clears the binding after super, so nothing can use a destroyed view.
     */
    override fun onDestroyView() {
        historyCouponDetailsViewDelegate?.dismiss()
        bonusDetailsViewDelegate?.dismiss()
        dialog?.dismiss()

        super.onDestroyView()
        _binding = null
    }

    /**
     * Each bindTo routes one view-model stream to a UI handler. The first two drive the toolbar
     * selector, and the others update the list, promo-code input, result dialog, kind filters, web
     * navigation and blocking dialog.
     */
    override fun onBindViewModel(viewModel: IBonusesViewModel) {
        with(viewModel) {
            // The selector receives the new items first and then has the item named by
            // selectedItemId selected, so the selection refers to an item already present.
            bindTo(toolbarItems) {
                bonusAndPromoPageTypeSwitchWidget.acceptState(it)
                bonusAndPromoPageTypeSwitchWidget.selectItem(it.selectedItemId)
            }

            bindTo(pageType) {
                // Selects by enum name, which matches the ids parsed in the click listener in
                // onToolbarCreated.
                bonusAndPromoPageTypeSwitchWidget.selectItem(it.name)
            }

            bindTo(rewardsState, ::updateContent)

            bindTo(enterPromoCodeState, ::updatePromoCodeState)

            bindTo(promoCodeResult, ::showPromoCodeResult)

            bindTo(rewardKindFilters, ::updateKindFilters)

            bindTo(openWebPageEvent, ::openWebPage)

            bindTo(blockingDialogEvent, ::showBlockingDialog)
        }
    }

    /**
     * Sets up the restriction agent as a modal screen role and attaches it to the restriction
     * widget in the layout, passing constant-true lambdas for every predicate.
     */
    private fun initRestrictionWidget() {
        restrictionAgent.setup(
            { true },
            router,
            ScreenRole.Modal(),
        )
        restrictionAgent.setupRestrictionWidget(
            binding.restrictionWidget,
            { true },
            { true }
        )
    }

    /**
     * Creates the delegates against viewLifecycleOwner, so a new set is built for each view. The
     * two detail delegates are dismissed in onDestroyView. The push-settings observer is attached
     * only when the view model also implements ISystemPushSettingsDialogVMDelegate.
     */
    private fun initViewDelegate() {
        historyCouponDetailsViewDelegate = historyCouponDetailsViewFactory.createViewDelegate(
            viewLifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel,
            clock = clock,
            router = router
        )

        bonusDetailsViewDelegate = bonusDetailsViewFactory.createBonusDetailsViewDelegate(
            lifecycleOwner = viewLifecycleOwner,
            viewModel = viewModel,
            router = router
        )

        footerViewDelegate = footerViewDelegateFactory.createFooterViewDelegate(
            viewLifecycleOwner = viewLifecycleOwner,
            footerVMDelegate = viewModel,
            footerWidget = binding.enterPromoCodeFooterWidget,
            router = router,
            intentHandler = intentHandler,
            context = requireContext(),
            screenRole = ScreenRole.Primary()
        )

        (viewModel as? ISystemPushSettingsDialogVMDelegate)?.let { systemPushSettingsViewDelegate.observe(viewLifecycleOwner, it) }
    }

    /**
     * An empty list hides the filter container, and a non-empty list shows it. Visibility is
     * written only when it actually changes.
     */
    private fun updateKindFilters(items: List<IViewObjectV2>) {
        if (items.isEmpty()) {
            if (!binding.kindFiltersContainer.isGone) binding.kindFiltersContainer.visibility = View.GONE
        } else {
            if (!binding.kindFiltersContainer.isVisible) {
                binding.kindFiltersContainer.visibility = View.VISIBLE
            }
            binding.kindFiltersRcv.withModels {
            }
        }
    }

    /**
     * Rebuilds the whole list on every emission, giving each widget the id of its view object. A
     * view object of a type not listed in the when is skipped silently because there is no else
     * branch.
     */
    private fun updateContent(newContent: RewardListState) {
        binding.itemsErv.withModels {
            newContent.items.forEach { obj ->
                when (obj) {
                    is SponsorLoaderVO -> {
                        SponsorLoaderWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .addTo(this)
                    }

                    is BonusBannersVO -> {
                        BonusBannersWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .appMetaInfo(appMetaInfo)
                            .onBonusBannerClickListener(viewModel::onBannerClicked)
                            .addTo(this)
                    }

                    is RewardsTitleVO -> {
                        // A filter chip whose payload is not a RewardsStatusFilterType reaches the
                        // view model as null.
                        RewardsTitleWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .onFilterClickListener { viewModel.onStatusFilterChanged(it.payload as? RewardsStatusFilterType) }
                            .addTo(this)
                    }

                    is RewardVO -> {
                        RewardWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .onRewardClickListener(viewModel::onRewardClicked)
                            .addTo(this)
                    }

                    is DividerVO -> {
                        DividerWidget_()
                            .id(obj.id)
                            .acceptState(obj)
                            .addTo(this)
                    }

                    is ProblemStateVO -> {
                        // A button action that is not a BonusesProblemStateAction is passed to the
                        // view model as null.
                        ProblemStateWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .onButtonClickListener { viewModel.onProblemStateAction(it.action as? BonusesProblemStateAction) }
                            .addTo(this)
                    }

                    is FooterVO -> {
                        // Phone and email taps share one delegate handler. Every footer
                        // interaction goes through footerViewDelegate, which initViewDelegate must
                        // already have created.
                        FooterWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .onFooterRollClickListener { footerViewDelegate.onFooterRollClick(it) }
                            .onPhoneButtonClickListener { footerViewDelegate.onPhoneOrEmailButtonClick(it) }
                            .onEmailButtonClickListener { footerViewDelegate.onPhoneOrEmailButtonClick(it) }
                            .onLinkClickListener { footerViewDelegate.onLinkClickListener(it) }
                            .addTo(this)
                    }

                    is ActionsTitleVO -> {
                        ActionsTitleWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .addTo(this)
                    }

                    is ActionBannerVO -> {
                        ActionBannerWidget_()
                            .id(obj.id)
                            .viewObject(obj)
                            .onLoyaltyBannerClickListener(viewModel::onLoyaltyActionClicked)
                            .addTo(this)
                    }
                }
            }
        }
    }

    /**
     * Hidden removes the input container from layout. Input shows it, optionally focuses the field
     * and opens the keyboard, and pre-fills the text when a promo code is supplied.
     */
    private fun updatePromoCodeState(state: EnterPromoCodeState) {
        when (state) {
            is EnterPromoCodeState.Hidden -> {
                if (!binding.enterPromoCodeContainer.isGone) {
                    binding.enterPromoCodeContainer.visibility = View.GONE
                }
            }
            is EnterPromoCodeState.Input -> {
                if (!binding.enterPromoCodeContainer.isVisible) {
                    binding.enterPromoCodeContainer.visibility = View.VISIBLE
                }
                if (state.requestFocus) {
                    binding.enterPromoCodeWidget.requestFocusAndShowKeyboard()
                }
                // A null promocode leaves whatever text is already in the field.
                state.promocode?.let { binding.enterPromoCodeWidget.setText(it) }
            }
        }
    }

    /**
     * A result can arrive when the promo-code dialog is not the current dialog, for example when
     * the code was submitted inline. In that case an empty promo-code dialog is opened first so
     * that success can be shown inside it.
     */
    private fun showPromoCodeResult(result: PromoCodeResult) {
        val isDialogShown = dialog?.tag == ENTER_PROMO_CODE_DIALOG_TAG
        if (!isDialogShown) {
            showEnterPromoDialog(null)
        }
        // Allow the dialog to be cancelled again once the result has arrived
        dialog?.setCancelable(true)
        when (result) {
            is PromoCodeResult.Success -> {
                // The flag tells the content view whether the dialog was already open (true) or
                // was just opened for this result (false). The inline field is then reset.
                promoCodeDialogCreator?.contentView?.showSuccess(dialog, isDialogShown)
                binding.enterPromoCodeWidget.revertToInitialState()
            }
            is PromoCodeResult.Error -> {
                // An error opens a separate message dialog with the error title and the result
                // description. The inline field is reset only when that dialog closes.
                showDialog(
                    SimpleMessageContentCreator(
                        message = result.description,
                        config = DialogContentConfig.Builder()
                            .apply {
                                setTitle(IStringVO.Resource(R.string.err))
                                addSimpleDismissButton()
                                doOnClose = { binding.enterPromoCodeWidget.revertToInitialState() }
                            }
                            .build()
                    )
                )
            }
        }
    }

    /**
     * When intentHandler reports that it can handle the URI, the URL goes to the default URI
     * handler and the returned stream is subscribed. Otherwise the URL opens in an internal web
     * screen that passes Retain as its drawer policy.
     */
    private fun openWebPage(url: String) {
        with(router) {
            val uri = Uri.parse(url)

            if (intentHandler.uriCanBeHandled(uri)) {
                intentHandler
                    .handleUriWithDefaultHandler(
                        requireContext(),
                        router,
                        url,
                        null,
                        null
                    )
                    .subscribe()
            } else {
                openScreen(
                    WebPayload.internal(
                        url,
                        drawerMenuItemPolicy = DrawerMenuItemPolicy.Retain
                    )
                )
            }
        }
    }

    /**
     * True shows the router's blocking progress dialog, and false hides it.
     */
    private fun showBlockingDialog(blockingDialog: Boolean) {
        if (blockingDialog) {
            router.showBlockingProgressDialog()
        } else {
            router.hideBlockingProgressDialog()
        }
    }

    /**
     * Clicking the action makes the dialog non-cancelable while the code is processed, and
     * showPromoCodeResult makes it cancelable again. The creator is stored before the dialog is
     * shown so that a result can find it.
     */
    private fun showEnterPromoDialog(promocode: String?) {
        val promoCodeCreator = EnterPromoCodeCreator(
            onActionClick = { promoCode ->
                dialog?.setCancelable(false)
                viewModel.onEnterPromoCodeClicked(promoCode)
                viewModel.onPromoCodeActionConsumed()
            },
            promocode = promocode
        )
        promoCodeDialogCreator = promoCodeCreator
        val enterPromoCodeDialog = showDialog(promoCodeCreator, ENTER_PROMO_CODE_DIALOG_TAG)
        // Both cancel and dismiss clear the creator and tell the view model that the promo-code
        // action is consumed.
        enterPromoCodeDialog.setOnCancelListener {
            promoCodeDialogCreator = null
            viewModel.onPromoCodeActionConsumed()
        }
        enterPromoCodeDialog.setOnDismissListener {
            promoCodeDialogCreator = null
            viewModel.onPromoCodeActionConsumed()
        }
    }

    /**
     * Every dialog shown through here becomes the tracked dialog. That is the one onDestroyView
     * dismisses and the one whose tag showPromoCodeResult compares.
     */
    private fun showDialog(
        dialogCreator: IDialogContentCreator<*>,
        tag: String? = null
    ): IDialog {
        val d = router.obtainDialog(creator = dialogCreator, tag = tag)
        dialog = d
        d.show()
        return d
    }

    companion object {
        /**
         * Tags the promo-code dialog so that showPromoCodeResult can tell whether it is the
         * current dialog.
         */
        private const val ENTER_PROMO_CODE_DIALOG_TAG = "enter_promo"
        /**
         * Creates the fragment and attaches the given payload through addPayload.
         */
        fun instantiate(payload: BonusesPayloadV2): BonusesFragment {
            return BonusesFragment().addPayload(payload)
        }
    }
}
