/*
 * Shows the withdrawal screen: a list of withdrawal methods above a form, with loading, error,
 * restriction, timer-alert and promo-blocked states around them. createUi inflates the layout,
 * caches the views and builds the callback that turns form controller events into router events.
 * onViewStateRestored then subscribes to the view model's LiveData, so later changes reach the
 * screen through updateFacilitiesState, updateFormState and the other observers. Taps on the
 * method list, promo widget, error widgets and dialogs go back to the view model or the router.
 * The flag shouldShowRestrictionWidget is set from whether the payload carries a form, and the
 * restriction agent reads it to decide whether the dismissable restriction widget shows.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Slide
import android.transition.TransitionManager
import android.transition.TransitionSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.argOrThrow
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.gone
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.ext.show
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.impl.fon.ui.widget.ErrorWidget
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.divider.DividerWidget
import com.meldalor.form.impl.fon.sdklegacy.FileUploader
import com.meldalor.form.impl.fon.sdklegacy.IFilePickCallback
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.commons.domain.repository.IWithdrawalRepository
import com.meldalor.payments.commons.network.datasource.ICustomerSupportFormDataSource
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.LeavingPromoStatus
import com.meldalor.payments.commons.ui.state.WithdrawalBlockedContent
import com.meldalor.payments.commons.ui.state.WithdrawalFacilitiesState
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnFavoriteClickListener
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnItemClickListener
import com.meldalor.payments.impl.fon.ui.controller.WithdrawalFormController
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction
import com.meldalor.payments.impl.fon.ui.holder.WithdrawalFormVO
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IWithdrawalViewModel
import com.meldalor.payments.impl.fon.ui.widget.PaymentFacilitiesWidget
import com.meldalor.payments.impl.fon.ui.widget.WithdrawalBlockedByPromoWidget
import com.meldalor.restrictions.api.fon.ui.agent.IRestrictionWidgetAgent
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionProblemStateNavigationHandler
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerVO
import com.meldalor.restrictions.commons.ui.widget.AlertWithTimerWidget
import com.meldalor.restrictions.commons.util.LimitationsUtil
import com.google.android.material.appbar.AppBarLayout
import io.reactivex.rxkotlin.addTo
import java.io.File
import javax.inject.Inject
import javax.inject.Named

/**
 * Also acts as the file-pick callback: pickFile stores an uploader and its limits, and the result
 * of getFilesContract is checked against those limits before the file is handed over.
 */
class WithdrawalFragment : BaseFragment<IWithdrawalViewModel>(), IFilePickCallback {

    /*
     * INJECT
     */

    @Inject
    lateinit var analyticsController: IAnalyticsController

    @Inject
    lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var currencyFactory: ICurrencyFactory

    @Inject
    lateinit var currencyFormatter: ICurrencyFormatter

    @Inject
    lateinit var customerSupportFormDataSource: ICustomerSupportFormDataSource

    @Inject
    lateinit var imageUrlFormatter: IImageUrlFormatter

    @Inject
    lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC

    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent

    @Inject
    lateinit var restrictionProblemStateNavigationHandler: IRestrictionProblemStateNavigationHandler

    @Inject
    lateinit var innerRouter: IPaymentRouter

    @Inject
    lateinit var schedulerProvider: ISchedulerProvider

    @Inject
    lateinit var withdrawalRepository: IWithdrawalRepository

    /**
     * Built in onViewStateRestored, so it cannot be read before the view state has been restored.
     */
    internal lateinit var footerViewDelegate: IFooterViewDelegate

    /**
     * Receives each bank emitted by selectedBank; while it is null those emissions are dropped.
     */
    internal var formController: WithdrawalFormController? = null

    /**
     * Assigned in createUi, so it holds a value only once the view has been created.
     */
    internal lateinit var formControllerCallback: (PaymentFormControllerUIEvent) -> Unit

    /*
     * ARGUMENTS
     */

    val payload: WithdrawalPayload by argOrThrow(key = KEY_PAYLOAD)

    /*
     * VIEW
     */

    private lateinit var appBar: AppBarLayout

    private lateinit var errorWidget: ErrorWidget

    private lateinit var formRcv: EpoxyRecyclerView

    private lateinit var paymentArea: View

    private lateinit var paymentFacilitiesWidget: PaymentFacilitiesWidget

    private lateinit var progressBar: StyledLoader

    private lateinit var restrictionWidgetContainer: RestrictionWidgetContainer

    private lateinit var withdrawalBlockedByPromoWidget: WithdrawalBlockedByPromoWidget

    private lateinit var staticRestrictionWidgetContainer: RestrictionWidgetContainer

    private lateinit var topDividerWidget: DividerWidget

    private lateinit var rootLayout: CoordinatorLayout

    private lateinit var alertWithTimerWidget: AlertWithTimerWidget

    /*
     * FIELDS
     */

    private var shouldShowRestrictionWidget: Boolean = false

    /**
     * The next three fields are filled by pickFile and read when the file-picker result arrives;
     * until then there is no uploader and no limits.
     */
    private var uploader: FileUploader? = null

    private var maxFileSizeBytes: Long? = null

    private var allowedFileExtensions: List<String>? = null

    /*
     * LISTENERS
     */

    private val paymentFacilityOnItemClickListener
    = IPaymentFacilityOnItemClickListener { id ->
        formRcv.hideKeyboard()
        requireActivity().currentFocus?.clearFocus()

        viewModel.selectFacility(id)
    }

    /**
     * Toggles the favourite: a method already marked favourite is removed, any other is added.
     */
    private val paymentFacilityOnFavoriteClickListener
    = IPaymentFacilityOnFavoriteClickListener { id, isFavorite ->
        requireActivity().currentFocus?.clearFocus()
        // For example, isFavorite true leads to removeFacilityFromFavourites(id).
        if (isFavorite) viewModel.removeFacilityFromFavourites(id) else viewModel.addFacilityToFavourites(id)
    }

    /**
     * Registered while the fragment is being constructed, since the Activity Result API requires
     * registration before the fragment is started.
     */
    internal val getFilesContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { activityResult ->
        val file = requireActivity().resolveFiles(activityResult).firstOrNull() ?: return@registerForActivityResult
        // A null extension list becomes empty, which attachFile treats as allowing every
        // extension.
        if (attachFile(file, maxFileSizeBytes, allowedFileExtensions.orEmpty())) {
            // If pickFile has not run yet, uploader is null and an accepted file is dropped.
            uploader?.appendFile(file.name, file)
        }
    }

    /* ===============
     * BASE-FRAGMENT
       =============== */

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater
        .inflate(R.layout.f_payment_facilities, container, false)
        .also { view ->
            rootLayout = view.findViewById(R.id.root_layout)
            // Tapping empty space on the root clears focus and closes the keyboard.
            rootLayout.setOnClickListener {
                view.clearFocus()
                view.hideKeyboard()
            }

            staticRestrictionWidgetContainer = view.findViewById(R.id.static_restriction_widget_container)

            progressBar = view
                .findViewById<StyledLoader>(R.id.progress_bar)
                .apply { acceptState(appMetaInfo.appVariant) }

            paymentArea = view.findViewById(R.id.payment_area)

            paymentFacilitiesWidget = view.findViewById(R.id.payment_facilities_widget)

            formRcv = view.findViewById(R.id.form_list)

            restrictionWidgetContainer = view.findViewById(R.id.restriction_widget_container)

            errorWidget = view.findViewById(R.id.error_widget)

            withdrawalBlockedByPromoWidget = view.findViewById(R.id.withdrawal_blocked_by_promo_widget)

            appBar = view.findViewById(R.id.app_bar_layout)

            topDividerWidget = view.findViewById(R.id.divider_top)

            // The promo widget passes back the promo id and optional dialog content;
            // onPromoActionLeave decides whether to confirm first.
            withdrawalBlockedByPromoWidget.setOnLeavePromoListener { promoId, dialogContent ->
                onPromoActionLeave(promoId, dialogContent)
            }

            withdrawalBlockedByPromoWidget.setOnGoToActionListener { goToAction ->
                viewModel.goToAction(goToAction)
            }

            alertWithTimerWidget = view.findViewById(R.id.restriction_with_timer_widget)
            // When the alert timer runs out, its redirect URL is opened and the alert is hidden.
            // updateRestrictionWithTimerWidgetState installs the same listener again, because
            // retry actions and onDestroyView clear it.
            alertWithTimerWidget.setOnTimerFinishedListener { redirectUrl ->
                openUrl(redirectUrl)
                alertWithTimerWidget.gone()
            }

            formRcv.layoutManager = LinearLayoutManager(requireContext())
            // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses,
            // so the widget receives a positive collapsed distance. The app bar lifts only while
            // it is not fully expanded and some form item lies past the last fully visible one.
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                paymentFacilitiesWidget.onScrolled(-verticalOffset)
                // Falls back to position 0 if the layout manager is not a LinearLayoutManager.
                val lastVisibleItemPosition = (formRcv.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: 0
                // Example: with 10 items and item 6 the last fully visible, 6 < 9, so lifting
                // follows the offset. With no adapter the count is 0, 0 < -1 fails, and lifting is
                // turned off.
                if (lastVisibleItemPosition < (formRcv.adapter?.itemCount ?: 0) - 1) {
                    appBar.setLiftOnScroll(verticalOffset != 0)
                } else {
                    appBar.setLiftOnScroll(false)
                }
            })

            val params = appBar.layoutParams as CoordinatorLayout.LayoutParams
            val behavior = AppBarLayout.Behavior()
            // A fresh Behavior is installed whose drag callback always allows dragging, so the
            // user can move the app bar by dragging the bar itself.
            behavior.setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout) = true
            })
            params.behavior = behavior


            /* ==========================
             * ИНИЦИАЛИЗАЦИЯ ФОРМ СТЭКА
               ========================== */

            shouldShowRestrictionWidget = payload.form == null

            // Only a screen opened without a preset form shows the restriction widget. After 4000
            // ms it is hidden if it can be dismissed; otherwise it stays.
            if (shouldShowRestrictionWidget) {
                view.postDelayed({
                    hideRestrictionWidgetIfNecessary()
                }, 4000L)
            }

            // Maps form controller events onto router events. ZalvovikRedirect goes to the view model
            // instead, and any other event is ignored.
            formControllerCallback = { uiEvent ->
                when {
                    uiEvent is PaymentFormControllerUIEvent.SendNotification -> innerRouter.acceptRoutingEvent(PaymentRoutingEvent.SendNotification(uiEvent.message))

                    uiEvent is PaymentFormControllerUIEvent.ShowDialog -> innerRouter.acceptRoutingEvent(
                        PaymentRoutingEvent.ShowDialog(
                            dialogCreator = uiEvent.dialogCreator,
                            dismissAction = uiEvent.dismissAction,
                            isCancelable = uiEvent.isCancelable
                        )
                    )

                    // DismissDialog and SubmitForm are matched by equality rather than by type, as
                    // single values with no data to forward.
                    uiEvent == PaymentFormControllerUIEvent.DismissDialog -> {
                        innerRouter.acceptRoutingEvent(PaymentRoutingEvent.DismissDialog)
                    }

                    uiEvent == PaymentFormControllerUIEvent.SubmitForm -> {
                        innerRouter.acceptRoutingEvent(PaymentRoutingEvent.SubmitForm)
                    }

                    // Carries the new form to the router, which handles the switch.
                    uiEvent is PaymentFormControllerUIEvent.FormRedirect -> {
                        innerRouter.acceptRoutingEvent(PaymentRoutingEvent.FormRedirect(uiEvent.form))
                    }

                    uiEvent is PaymentFormControllerUIEvent.WebRedirect.FormPage -> {
                        innerRouter.acceptRoutingEvent(
                            event = PaymentRoutingEvent.WebPageRedirect.FormPage(
                                facilityID = uiEvent.facilityID,
                                rid = uiEvent.rid,
                                url = uiEvent.url,
                                isExternal = uiEvent.isExternal
                            )
                        )
                    }

                    uiEvent is PaymentFormControllerUIEvent.WebRedirect.InfoPage -> {
                        innerRouter.acceptRoutingEvent(
                            event = PaymentRoutingEvent.WebPageRedirect.InfoPage(uiEvent.url)
                        )
                    }

                    // The only event that is not turned into a routing event; the view model
                    // decides what to do with it.
                    uiEvent is PaymentFormControllerUIEvent.ZalvovikRedirect -> {
                        viewModel.onZalvovikRedirect(uiEvent)
                    }
                }
            }
        }

    override fun onDestroyView() {
        // Drops the timer listener, which captures this fragment, so a timer that finishes after
        // the view is gone cannot call openUrl.
        alertWithTimerWidget.setOnTimerFinishedListener(null)

        super.onDestroyView()
    }

    /**
     * Subscriptions are made here with viewLifecycleOwner, after createUi has cached every view
     * the observers touch. Each one is removed when the view is destroyed.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        /*
         * FOOTER VIEW DELEGATE
         */

        footerViewDelegate = FooterViewDelegate(
            vmDelegate = viewModel,
            footerWidget = null,
            router = router,
            rxScopeProvider = rxScopeProvider,
            intentHandler = intentHandler,
            context = requireContext(),
            role = role,
            lifecycleOwner = viewLifecycleOwner
        )

        /*
         * VIEW MODEL SUBSCRIBE
         */

        viewModel.withdrawalFacilitiesState.observe(viewLifecycleOwner, ::updateFacilitiesState)

        viewModel.withdrawalFormState.observe(viewLifecycleOwner) { formItems ->
            updateFormState(formItems, viewLifecycleOwner.lifecycle)
        }

        // Any signal on this stream makes the view model fetch the form again; the emitted value
        // is ignored.
        viewModel.shouldUpdateStateSignal.observe(viewLifecycleOwner) {
            viewModel.retryFormRetrieval()
        }

        viewModel.navigationEvent.observe(viewLifecycleOwner, ::onNavigationEvent)

        viewModel.errorData.observe(viewLifecycleOwner, ::onErrorEvent)

        viewModel.selectedBank.observe(viewLifecycleOwner) {
            formController?.selectBank(it)
        }

        viewModel.restrictionWithTimerState.observe(
            viewLifecycleOwner,
            ::updateRestrictionWithTimerWidgetState
        )

        /*
         * AGENT
         */

        restrictionAgent.setup(
            restrictionPredicate = LimitationsUtil::hasLimitations,
            router = router,
            screenRole = ScreenRole.Modal()
        )

        // The static container is set up with shouldShowRestriction always false, while the second
        // container follows shouldShowRestrictionWidget. Both accept every limitation state.
        restrictionAgent.setupRestrictionWidget(
            staticRestrictionWidgetContainer,
            limitationStateFilter = { true },
            shouldShowRestriction = { false },
        )

        restrictionAgent.setupRestrictionWidget(
            restrictionWidgetContainer,
            limitationStateFilter = { true },
            shouldShowRestriction = { shouldShowRestrictionWidget },
        )
    }

    /* =======
     * PRIVATE
       ======= */

    private fun updateFacilitiesState(state: WithdrawalFacilitiesState) {
        // Each branch sets the visibility of the same six views: divider, method list, loader,
        // error widget, payment area and promo widget. Each branch except promo-in-progress also
        // hides the blocking progress dialog. ensureExhaustive turns the when into an expression,
        // so a new state subclass must be handled here.
        when (state) {
            is WithdrawalFacilitiesState.Hidden -> {
                // Hidden shows only the payment area and leaves shouldShowRestrictionWidget as it
                // was, unlike the other branches.
                topDividerWidget.gone()
                paymentFacilitiesWidget.gone()
                progressBar.gone()
                errorWidget.gone()
                paymentArea.show()
                withdrawalBlockedByPromoWidget.gone()
                router.hideBlockingProgressDialog()
            }

            is WithdrawalFacilitiesState.Loading -> {
                topDividerWidget.gone()
                paymentFacilitiesWidget.gone()
                progressBar.show()
                errorWidget.gone()
                paymentArea.gone()
                withdrawalBlockedByPromoWidget.gone()

                // Resets the flag from the payload each time, which also undoes an earlier hide by
                // hideRestrictionWidgetIfNecessary.
                shouldShowRestrictionWidget = payload.form == null

                router.hideBlockingProgressDialog()
            }

            is WithdrawalFacilitiesState.Data -> {
                topDividerWidget.show()
                paymentFacilitiesWidget.show()
                progressBar.gone()
                errorWidget.gone()
                paymentArea.show()
                withdrawalBlockedByPromoWidget.gone()

                shouldShowRestrictionWidget = payload.form == null

                // The method list is rebuilt from every Data state, with the fragment's click and
                // favourite listeners attached again.
                populatePaymentFacilitiesList(state.facilities)
                router.hideBlockingProgressDialog()
            }

            is WithdrawalFacilitiesState.Error -> {
                topDividerWidget.gone()
                paymentFacilitiesWidget.gone()
                progressBar.gone()
                errorWidget.show()
                paymentArea.gone()
                withdrawalBlockedByPromoWidget.gone()

                shouldShowRestrictionWidget = payload.form == null

                // Retries from this widget go through onErrorWidgetRetryCallback, which first asks
                // the restriction handler and then branches on the action.
                errorWidget.acceptState(
                    state = state.state,
                    callback = ::onErrorWidgetRetryCallback
                )
                router.hideBlockingProgressDialog()
            }

            is WithdrawalFacilitiesState.WithdrawalBlockedByPromo -> {
                topDividerWidget.gone()
                paymentFacilitiesWidget.gone()
                progressBar.gone()
                errorWidget.gone()
                paymentArea.gone()
                withdrawalBlockedByPromoWidget.show()

                // The restriction widget is kept off while withdrawal is blocked by a promo.
                shouldShowRestrictionWidget = false


                // The blocking progress dialog stays up only while leaving is InProgress. Success
                // and Error are acknowledged to the view model, and then the widget receives the
                // content either way.
                when (state.content.leavingStatus) {

                    LeavingPromoStatus.InProgress -> {
                        router.showBlockingProgressDialog()
                    }

                    LeavingPromoStatus.Success -> {
                        // Acknowledging before the dialog is hidden lets the view model move on
                        // from this one-time result.
                        viewModel.acknowledgeLeavePromoResult()
                        router.hideBlockingProgressDialog()
                    }

                    is LeavingPromoStatus.Error -> {
                        router.hideBlockingProgressDialog()
                        showPromoActionLeaveError()
                    }

                    else -> {
                        router.hideBlockingProgressDialog()
                    }
                }
                withdrawalBlockedByPromoWidget.acceptState(state.content)
            }
        }.ensureExhaustive()
    }

    /**
     * Hands the controller to the widget on each true emission of isAttachedLiveData; false is
     * ignored. The observer lives only as long as the view.
     */
    internal fun subscribeToFormChanges(
        formWidget: IFormWidget,
        formController: IFormController<WithdrawalFormVO>,
        isAttachedLiveData: LiveData<Boolean>
    ) {
        isAttachedLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(isAttached: Boolean) {
                    if (isAttached) {
                        formWidget.onAttachedFormController(formController)
                    }
                }
            }
        )
    }

    /**
     * Opens the deposit flow with get_win as the source screen, both in DepositPayload and in
     * fromScreen. The facility id may be null, as both retry callbacks pass.
     */
    internal fun goToDeposit(depositFacilityID: String?) {
        router.openScreen(
            payload = PaymentPayload.deposit(
                depositPayload = DepositPayload(
                    null,
                    null,
                    depositFacilityID,
                    null,
                    null,
                    PaymentPayload.DepositFromScreen.get_win
                ),
                fromScreen = PaymentPayload.DepositFromScreen.get_win
            )
        )
    }

    /**
     * Rebuilds the form list from the given view objects; WithdrawalFormStateBuilder receives the
     * lifecycle and this fragment.
     */
    private fun updateFormState(formItems: List<IViewObject>, lifecycle: Lifecycle) {
        formRcv.withModels(WithdrawalFormStateBuilder(formItems, lifecycle, this))
    }

    private fun populatePaymentFacilitiesList(paymentFacilities: List<PaymentFacilityVO>) {
        paymentFacilitiesWidget.setViewObject(
            paymentFacilities = paymentFacilities,
            onItemClickListener = paymentFacilityOnItemClickListener,
            onFavoriteListener = paymentFacilityOnFavoriteClickListener
        )
    }

    /**
     * Same layout as the Error state except that the top divider is left as it was. Retrying here
     * sends BackPressed through the view model instead of reloading.
     */
    internal fun showTimerError(state: ProblemStateVO) {
        paymentFacilitiesWidget.gone()
        progressBar.gone()
        errorWidget.show()
        paymentArea.gone()
        withdrawalBlockedByPromoWidget.gone()

        shouldShowRestrictionWidget = payload.form == null

        errorWidget.acceptState(
            state = state,
            callback = {
                viewModel.acceptRoutingEvent(
                    event = PaymentRoutingEvent.BackPressed
                )
            }
        )

        router.hideBlockingProgressDialog()
    }

    internal fun goBack() {
        viewModel.acceptRoutingEvent(PaymentRoutingEvent.BackPressed)
    }

    /**
     * A non-null state hides the restriction container, installs the redirect listener again and
     * passes the state to the alert widget; null hides the alert.
     */
    private fun updateRestrictionWithTimerWidgetState(state: AlertWithTimerVO?) {
        if (state != null) {
            restrictionWidgetContainer.gone()
            alertWithTimerWidget.setOnTimerFinishedListener { redirectUrl ->
                openUrl(redirectUrl)
                alertWithTimerWidget.gone()
            }
            alertWithTimerWidget.setViewObject(state)
        } else {
            alertWithTimerWidget.gone()
        }
    }

    /**
     * Forwards the card edit unchanged to the view model.
     */
    internal fun editCard(
        maskId: String,
        cardholderName: String,
        cardName: String,
        cardMonth: Int,
        cardYear: Int,
        isFavorite: Boolean
    ) {
        viewModel.editCard(
            maskId = maskId,
            cardholderName = cardholderName,
            cardName = cardName,
            cardMonth = cardMonth,
            cardYear = cardYear,
            isFavorite = isFavorite
        )
    }

    /**
     * Shows a one-button message dialog with the error's UI text. Nothing is shown when the
     * fragment has no context, for example after it has been detached.
     */
    private fun onErrorEvent(errorData: IErrorData) {
        context?.let { context ->
            router.obtainDialog(
                creator = SimpleMessageContentCreator(
                    message = IStringVO.Plain(
                        errorData.getUiDescription(
                            context = context
                        )
                    ),
                    config = DialogContentConfig.Builder().apply {
                        addSimpleDismissButton(text = IStringVO.Resource(R.string.general_close))
                    }.build()
                )
            ).show()
        }
    }

    /**
     * Asks for confirmation first: the primary button only dismisses, and only the secondary
     * button deletes the card with this maskId.
     */
    internal fun deleteCard(maskId: String) {
        router.obtainDialog(
            creator = SimpleMessageContentCreator(
                message = IStringVO.Resource(R.string.payment_facilities_delete_message),
                config = DialogContentConfig.Builder().apply {
                    setTitle(title = IStringVO.Resource(R.string.payment_facilities_confirm_message))
                    addPrimaryButton(
                        text = IStringVO.Resource(R.string.general_cancel),
                        dismissOnClick = true
                    )
                    addSecondaryButton(
                        text = IStringVO.Resource(R.string.action_delete),
                        onClick = { viewModel.deleteCard(maskId = maskId) }
                    )
                }.build()
            )
        ).show()
    }

    /**
     * Does nothing unless the container reports that it can be dismissed.
     */
    private fun hideRestrictionWidgetIfNecessary() {
        if (restrictionWidgetContainer.isDismissable) {
            val viewGroup = restrictionWidgetContainer.parent as ViewGroup
            // The bounds change of content_container and the slide down of the widget run
            // together. beginDelayedTransition has to come before gone() so the transition
            // captures the layout before the change.
            TransitionSet().apply {
                ordering = TransitionSet.ORDERING_TOGETHER
                addTransition(
                    ChangeBounds().apply { view?.findViewById<View>(R.id.content_container)?.let { addTarget(it) } }
                )
                addTransition(
                    Slide().apply {
                        addTarget(restrictionWidgetContainer)
                        slideEdge = Gravity.BOTTOM
                    }
                )
            }.let {
                TransitionManager.beginDelayedTransition(viewGroup, it)
            }

            restrictionWidgetContainer.gone()
            // Clearing the flag keeps the restriction agent from showing this container again
            // until a state handler resets it.
            shouldShowRestrictionWidget = false
        }
    }

    /**
     * With dialog content the user confirms first and leavePromo runs only on the primary button;
     * without it the promo is left at once.
     */
    internal fun onPromoActionLeave(
        promoId: String,
        dialogContent: WithdrawalBlockedContent.LeaveDialogContent?
    ) {
        if (dialogContent != null) {
            router.obtainDialog(
                creator = SimpleMessageContentCreator(
                    message = dialogContent.body.asVO(),
                    isMessageCentered = true,
                    config = DialogContentConfig.Builder().apply {
                        setTitle(title = dialogContent.title.asVO())
                        addSecondaryButton(IStringVO.Resource(R.string.action_cancel))
                        addPrimaryButton(dialogContent.buttonText.asVO()) {
                            viewModel.leavePromo(promoId)
                        }
                    }.build()
                )
            ).show()
        } else {
            viewModel.leavePromo(promoId)
        }
    }

    /**
     * Clears the leave result in the view model; nothing else is done here.
     */
    private fun showPromoActionLeaveError() {
        viewModel.acknowledgeLeavePromoResult()
    }

    /**
     * The restriction handler gets the state first, and a true result ends handling. Otherwise the
     * action picks support, deposit, identification or a URL, and any other action requests the
     * methods again.
     */
    internal fun onErrorWidgetRetryCallback(vo: ProblemStateVO) {
        if (restrictionProblemStateNavigationHandler.handle(
                state = vo,
                screenRole = ScreenRole.Modal()
            )
        ) {
            return
        }
        when (val tag = vo.action) {
            PaymentsProblemStateAction.ActionOpenSupport -> {
                router.openScreen(payload = SupportContainerPayload())
            }

            PaymentsProblemStateAction.ActionOpenDeposit -> {
                goToDeposit(null)
            }

            // The timer listener is removed and the alert hidden so the timer cannot start its own
            // redirect as well.
            PaymentsProblemStateAction.ActionOpenIdent -> {
                alertWithTimerWidget.setOnTimerFinishedListener(null)
                alertWithTimerWidget.gone()
                viewModel.openIdentTicket()
            }

            is PaymentsProblemStateAction.ActionOpenUrl -> {
                alertWithTimerWidget.setOnTimerFinishedListener(null)
                alertWithTimerWidget.gone()
                tag.uri.toString().let { uri -> openUrl(url = uri) }
            }

            else -> {
                viewModel.requestFacilities()
            }
        }
    }

    /**
     * Used for problem states inside the form: the deposit action opens deposit, and anything else
     * fetches the form again.
     */
    internal fun onFormProblemStateWidgetRetryCallback(vo: ProblemStateVO) {
        when (vo.action) {
            PaymentsProblemStateAction.ActionOpenDeposit -> {
                goToDeposit(depositFacilityID = null)
            }

            else -> {
                viewModel.retryFormRetrieval()
            }
        }
    }

    private fun onNavigationEvent(event: BaseScreenPayload) {
        router.openScreen(
            payload = event,
            config = {}
        )
    }

    /**
     * The guard is needed because the timer can fire after the fragment has been detached, when
     * requireContext would throw.
     */
    private fun openUrl(url: String) {
        if (!isAdded) return

        // A URL the view model recognises as identification opens the identification ticket
        // instead of a browser.
        if (viewModel.checkIsIdent(url)) {
            viewModel.openIdentTicket()
        } else {
            // The view model is told about the redirect before the URL is handed to the intent
            // handler.
            viewModel.onRedirectUrlOpenedFromBlockedState()

            intentHandler
                .handleUriWithDefaultHandler(
                    context = requireContext(),
                    router = router,
                    url = url
                )
                .subscribe()
                .addTo(disposables)
        }
    }

    /**
     * Checks size first, then extension. A null or non-positive limit means no size limit: with a
     * limit of 1000, a 1500-byte file is rejected. An empty extension list accepts any file, while
     * a non-empty list rejects files without an extension and compares ignoring case, so
     * report.PDF passes for "pdf".
     */
    private fun attachFile(file: File, maxFileSizeBytes: Long?, allowedFileExtensions: List<String>): Boolean {
        val max = maxFileSizeBytes
        if (max != null && max > 0 && file.length() > max) return false

        val ext = file.extension
        if (ext.isEmpty() && allowedFileExtensions.isNotEmpty()) return false

        if (allowedFileExtensions.isNotEmpty()) return allowedFileExtensions.any { it.equals(ext, ignoreCase = true) }
        return true
    }

    companion object {

        private const val KEY_PAYLOAD = "payload"

        /**
         * Creates the fragment with the payload stored under KEY_PAYLOAD, where the payload
         * delegate reads it.
         */
        fun instantiate(payload: WithdrawalPayload): Fragment = WithdrawalFragment()
            .apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PAYLOAD, payload)
                }
            }

    }

    /**
     * Stores the uploader and limits for the next result of getFilesContract, replacing any
     * earlier ones; it does not start the picker.
     */
    override fun pickFile(uploader: FileUploader, maxFileSizeBytes: Long?, allowedFileExtensions: List<String>) {
        this.uploader = uploader
        this.maxFileSizeBytes = maxFileSizeBytes
        this.allowedFileExtensions = allowedFileExtensions
    }

}
