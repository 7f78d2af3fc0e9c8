/*
 * Runs the deposit screen: it inflates the layout, binds the view model's LiveData streams to the
 * payment facility list, the offer block, the Epoxy-built form, the restriction and timer alerts,
 * error dialogs and navigation, and forwards user actions back to the view model or the payment
 * router. createUi must run first because it assigns every view field and formControllerCallback;
 * onViewStateRestored then attaches observers that write to those views. File attachment is split
 * in two: pickFile stores the uploader and its limits, and the getFilesContract result later
 * checks the picked file against them. openUrl is shared by the timer alert, problem-state
 * actions, monetary dialogs and the promo help dialog.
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
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import com.solrerix.core.common.ext.ensureExhaustive
import com.solrerix.ui.core.common.ext.argOrThrow
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.resolveFiles
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrencyFactory
import com.meldalor.core.impl.fon.ext.handleUriWithDefaultHandler
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleHtmlMessageContentCreator
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.core.fragment.base.BaseFragment
import com.meldalor.core.impl.fon.ui.widget.ErrorWidget
import com.meldalor.core.impl.fon.ui.widget.StyledLoader
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.alert.AlertWidget
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.footer.api.ui.IFooterViewDelegate
import com.meldalor.footer.impl.fon.ui.FooterViewDelegate
import com.meldalor.form.impl.fon.sdklegacy.FileUploader
import com.meldalor.form.impl.fon.sdklegacy.IFilePickCallback
import com.meldalor.form.impl.fon.sdklegacy.model.DialogInfo
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.commons.domain.repository.IDepositRepository
import com.meldalor.payments.commons.ui.controller.IFormController
import com.meldalor.payments.commons.ui.routing.IPaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentFormControllerUIEvent
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.DepositFacilitiesState
import com.meldalor.payments.commons.ui.vo.DepositFormStateVO
import com.meldalor.payments.commons.ui.vo.DepositFormVO
import com.meldalor.payments.commons.ui.vo.PaymentFacilityVO
import com.meldalor.payments.commons.ui.widget.IFormWidget
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.callback.IFirstDepositPromoCallback
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnFavoriteClickListener
import com.meldalor.payments.impl.fon.ui.callback.IPaymentFacilityOnItemClickListener
import com.meldalor.payments.impl.fon.ui.controller.DepositFormController
import com.meldalor.payments.impl.fon.ui.data.PaymentsProblemStateAction
import com.meldalor.payments.impl.fon.ui.viewmodel.child.IDepositViewModel
import com.meldalor.payments.impl.fon.ui.viewmodel.child.OfferViewState
import com.meldalor.payments.impl.fon.ui.widget.DepositOfferWidget
import com.meldalor.payments.impl.fon.ui.widget.PaymentFacilitiesWidget
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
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

internal class DepositFragment : BaseFragment<IDepositViewModel>(), IFilePickCallback {

    /**
     * Read from the fragment arguments under KEY_PAYLOAD, which instantiate puts there; whether
     * its form is null decides if the restriction widget starts visible.
     */
    val payload: DepositPayload by argOrThrow<DepositPayload>(KEY_PAYLOAD)

    /**
     * The named qualifier picks the fragment-scoped provider, which is handed to
     * FooterViewDelegate in onViewStateRestored.
     */
    @Inject
    @Named("fragment_scopes_provider")
    lateinit var rxScopeProvider: IScopesProvider

    @Inject
    lateinit var schedulerProvider: ISchedulerProvider

    @Inject
    lateinit var clock: IClock

    @Inject
    lateinit var depositRepository: IDepositRepository

    @Inject
    lateinit var innerRouter: IPaymentRouter

    @Inject
    lateinit var inAppMessagingPopupsUC: IInAppMessagingPopupsUC

    @Inject
    lateinit var urlFormatter: IUrlFormatter

    @Inject
    lateinit var currencyFormatter: ICurrencyFormatter

    @Inject
    lateinit var imageUrlFormatter: IImageUrlFormatter

    @Inject
    lateinit var deviceInfo: IDeviceInfo

    @Inject
    lateinit var appFeatures: IAppFeatures

    @Inject
    lateinit var intentHandler: IIntentHandler

    @Inject
    lateinit var currencyFactory: ICurrencyFactory

    @Inject
    lateinit var restrictionAgent: IRestrictionWidgetAgent
    @Inject
    lateinit var restrictionProblemStateNavigationHandler: IRestrictionProblemStateNavigationHandler

    @Inject
    lateinit var analyticsController: IAnalyticsController


    /**
     * All view references below are assigned in createUi; being lateinit, reading any of them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var appBar: AppBarLayout
    private lateinit var paymentFacilitiesWidget: PaymentFacilitiesWidget
    private lateinit var formRcv: EpoxyRecyclerView
    private lateinit var errorWidget: ErrorWidget
    private lateinit var progressBar: StyledLoader
    private lateinit var offersContainer: LinearLayout
    private lateinit var offerWidget: DepositOfferWidget
    private lateinit var offerPaymentSystemsAlert: AlertWidget
    private lateinit var paymentArea: NestedScrollView
    private lateinit var staticRestrictionWidgetContainer: RestrictionWidgetContainer
    private lateinit var restrictionWidgetContainer: RestrictionWidgetContainer
    private lateinit var alertWithTimerWidget: AlertWithTimerWidget

    /**
     * Nullable, so a selected bank that arrives from the view model while no controller is set is
     * dropped by the safe call in the observer.
     */
    internal var formController: DepositFormController? = null
    /**
     * Assigned in createUi; it turns form controller UI events into router events, so it must not
     * be read before the view is created.
     */
    internal lateinit var formControllerCallback: (PaymentFormControllerUIEvent) -> Unit
    internal lateinit var footerViewDelegate: IFooterViewDelegate
    /**
     * These three are written together by pickFile and read by getFilesContract; a null size limit
     * skips the size check and a null extension list becomes empty, which allows every extension.
     */
    private var uploader: FileUploader? = null
    private var maxFileSizeBytes: Long? = null
    private var allowedFileExtensions: List<String>? = null

    /**
     * True only while the restriction widget should stay visible; the agent's visibility lambda
     * reads it and hideRestrictionWidgetIfNecessary clears it.
     */
    private var shouldShowRestrictionWidget = false

    /**
     * Hides the keyboard and drops the current focus before handing the chosen facility to the
     * view model.
     */
    private val paymentFacilityOnItemClickListener = IPaymentFacilityOnItemClickListener {
        formRcv.hideKeyboard()
        requireActivity().currentFocus?.clearFocus()
        viewModel.selectFacility(it)
    }

    /**
     * isFavourite is the facility's current state, so the click toggles it: true removes the
     * facility from favourites, false adds it.
     */
    private val paymentFacilityOnFavoriteClickListener =
        IPaymentFacilityOnFavoriteClickListener { id, isFavourite ->
            requireActivity().currentFocus?.clearFocus()
            if (isFavourite) {
                viewModel.removeFacilityFromFavourites(id)
            } else {
                viewModel.addFacilityToFavourites(id)
            }
        }

    override fun createUi(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        val view = inflater.inflate(R.layout.f_deposit_facilities, container, false)
        view.findViewById<RestrictionWidgetContainer>(R.id.static_restriction_widget_container).also {
            staticRestrictionWidgetContainer = it
        }
        // The loader is styled for the current app variant before it is first shown.
        progressBar = view.findViewById<StyledLoader>(R.id.progress_bar).apply {
            acceptState(appMetaInfo.appVariant)
        }
        paymentArea = view.findViewById(R.id.payment_area)
        paymentFacilitiesWidget =
            view.findViewById<PaymentFacilitiesWidget>(R.id.payment_facilities_widget)
        offersContainer = view.findViewById<LinearLayout>(R.id.offers_container)
        offerWidget = view.findViewById<DepositOfferWidget>(R.id.offer_widget)
        offerPaymentSystemsAlert =
            view.findViewById<AlertWidget>(R.id.offer_payment_systems_alert_widget)
        formRcv = view.findViewById<EpoxyRecyclerView>(R.id.form_list)
        restrictionWidgetContainer =
            view.findViewById<RestrictionWidgetContainer>(R.id.restriction_widget_container)
        errorWidget = view.findViewById<ErrorWidget>(R.id.error_widget)
        appBar = view.findViewById<AppBarLayout>(R.id.app_bar_layout)
        // When the timer ends the alert opens the URI it carries and hides itself;
        // updateRestrictionWithTimerWidgetState replaces this listener and onDestroyView clears
        // it.
        alertWithTimerWidget =
            view.findViewById<AlertWithTimerWidget>(R.id.restriction_with_timer_widget).apply {
                setOnTimerFinishedListener { uri ->
                    openUrl(uri)
                    hideGone()
                }
            }

        formRcv.layoutManager = object : LinearLayoutManager(requireContext()) {}
        // With no item animator, Epoxy model rebuilds from updateFormState swap rows in place
        // without change animations.
        formRcv.itemAnimator = null
        // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses, so
        // negating it gives the same positive scroll distance that the payment area's scroll
        // listener passes to onScrolled.
        appBar.addOnOffsetChangedListener { _, verticalOffset ->
            paymentFacilitiesWidget.onScrolled(-verticalOffset)

            val formRcvLayoutManager =
                formRcv.layoutManager as? LinearLayoutManager

            val lastVisibleItemIndex =
                formRcvLayoutManager?.findLastCompletelyVisibleItemPosition() ?: 0

            // The last fully visible index is compared with the last adapter index. Example: with
            // 3 form items and index 1 fully visible, 1 < 2 holds, so lift follows the offset.
            // With index 2 fully visible, or with no layout manager and no adapter (0 < -1), the
            // check fails and lift is turned off.
            val hasOutOfViewportWidgetsAndOneOfThemIsFocused =
                lastVisibleItemIndex < (formRcv.adapter?.itemCount ?: 0) - 1


            // The bar lifts only while it is partly collapsed and some form rows lie below the
            // viewport; at offset 0 or with every row visible, lift is off.
            if (hasOutOfViewportWidgetsAndOneOfThemIsFocused) {
                appBar.setLiftOnScroll(verticalOffset != 0)
            } else {
                appBar.setLiftOnScroll(false)
            }
        }

        // the app bar can't be dragged by touch
        (appBar.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // A fresh Behavior replaces the layout params' behavior so that the drag callback
            // below applies.
            behavior = AppBarLayout.Behavior().apply {
                setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                    override fun canDrag(appBarLayout: AppBarLayout): Boolean = false
                })
            }
        }

        // Both scroll sources feed onScrolled, so the facilities widget reacts to app bar collapse
        // and to scrolling inside the payment area alike.
        paymentArea.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            paymentFacilitiesWidget.onScrolled(scrollY)
        }

        // With no preselected form the restriction widget starts visible and, 4000 ms later, is
        // hidden if it is dismissable.
        shouldShowRestrictionWidget = payload.form == null
        if (shouldShowRestrictionWidget) {
            view.postDelayed({ hideRestrictionWidgetIfNecessary() }, 4000)
        }

        // Converts form controller UI events into payment routing events. ZalvovikRedirect is the
        // exception and goes to the view model instead.
        formControllerCallback = { uiEvent ->
            when (uiEvent) {
                is PaymentFormControllerUIEvent.SendNotification -> {
                    innerRouter.acceptRoutingEvent(PaymentRoutingEvent.SendNotification(uiEvent.message))
                }
                is PaymentFormControllerUIEvent.ShowDialog -> {
                    innerRouter.acceptRoutingEvent(PaymentRoutingEvent.ShowDialog(uiEvent.dialogCreator, uiEvent.dismissAction))
                }
                PaymentFormControllerUIEvent.DismissDialog -> {
                    innerRouter.acceptRoutingEvent(PaymentRoutingEvent.DismissDialog)
                }
                PaymentFormControllerUIEvent.SubmitForm -> {
                    innerRouter.acceptRoutingEvent(PaymentRoutingEvent.SubmitForm)
                }
                is PaymentFormControllerUIEvent.FormRedirect -> {
                    innerRouter.acceptRoutingEvent(PaymentRoutingEvent.FormRedirect(uiEvent.form, uiEvent.defaultFacilityID))
                }
                is PaymentFormControllerUIEvent.WebRedirect.FormPage -> {
                    innerRouter.acceptRoutingEvent(PaymentRoutingEvent.WebPageRedirect.FormPage(uiEvent.facilityID, uiEvent.rid, uiEvent.url, uiEvent.isExternal))
                }
                is PaymentFormControllerUIEvent.WebRedirect.InfoPage -> {
                    innerRouter.acceptRoutingEvent(PaymentRoutingEvent.WebPageRedirect.InfoPage(uiEvent.url))
                }
                is PaymentFormControllerUIEvent.ZalvovikRedirect -> {
                    // This event goes to the view model instead of the router.
                    viewModel.onZalvovikRedirect(uiEvent)
                }
            }
        }

        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Observers are bound to viewLifecycleOwner so they stop with the view; they are attached
        // here, after createUi has assigned every view they touch.
        viewModel.depositFacilitiesState.observe(viewLifecycleOwner, ::updateFacilitiesState)
        // A null offer value is ignored, leaving the last offer state on screen.
        viewModel.offer.observe(viewLifecycleOwner) { updateOfferState(it ?: return@observe) }
        viewModel.depositFormState.observe(viewLifecycleOwner) {
            updateFormState(it, viewLifecycleOwner.lifecycle)
        }
        viewModel.selectedBank.observe(viewLifecycleOwner) { selectedBank ->
            formController?.selectBank(selectedBank)
        }
        viewModel.toggleFavouriteFacilityError.observe(viewLifecycleOwner) {
            showErrorDialog(it)
        }
        viewModel.restrictionWithTimerState.observe(viewLifecycleOwner, ::updateRestrictionWithTimerWidgetState)
        viewModel.errorData.observe(viewLifecycleOwner, ::onErrorEvent)
        viewModel.navigationEvent.observe(viewLifecycleOwner, ::onNavigationEvent)

        // The static container gets constant true for both predicates, while the second
        // container's last predicate reads shouldShowRestrictionWidget and so follows the delayed
        // hide.
        restrictionAgent.setup(LimitationsUtil::hasLimitations, router, ScreenRole.Modal())
        restrictionAgent.setupRestrictionWidget(staticRestrictionWidgetContainer, { true }, { true })
        restrictionAgent.setupRestrictionWidget(restrictionWidgetContainer, { true }, { shouldShowRestrictionWidget })
        // Built per view with viewLifecycleOwner, so a recreated view gets a new delegate.
        footerViewDelegate = FooterViewDelegate(viewModel, null, router, rxScopeProvider, intentHandler, requireContext(), role, viewLifecycleOwner)
    }

    override fun onDestroyView() {
        // Drops the timer listener, which captures this fragment, before the view is torn down.
        alertWithTimerWidget.setOnTimerFinishedListener(null)
        super.onDestroyView()
    }

    /**
     * Every state hides the keyboard and then sets four views: Hidden shows only the payment area,
     * Loading only the loader, Data the facility list and payment area, and both error kinds only
     * the error widget, whose retry requests facilities again.
     */
    private fun updateFacilitiesState(state: DepositFacilitiesState) {
        activity?.hideKeyboard()
        when (state) {
            is DepositFacilitiesState.Hidden -> {
                paymentFacilitiesWidget.hideGone()
                progressBar.hideGone()
                errorWidget.hideGone()
                paymentArea.show()
            }
            is DepositFacilitiesState.Loading -> {
                paymentFacilitiesWidget.hideGone()
                progressBar.show()
                errorWidget.hideGone()
                paymentArea.hideGone()
            }
            is DepositFacilitiesState.Data -> {
                paymentFacilitiesWidget.show()
                progressBar.hideGone()
                errorWidget.hideGone()
                paymentArea.show()
                populatePaymentFacilitiesList(state.facilities)
            }
            is DepositFacilitiesState.Error -> {
                paymentFacilitiesWidget.hideGone()
                progressBar.hideGone()
                errorWidget.show()
                paymentArea.hideGone()
                errorWidget.acceptState(state.state) {
                    viewModel.requestFacilities()
                }
            }
            is DepositFacilitiesState.ServerError -> {
                paymentFacilitiesWidget.hideGone()
                progressBar.hideGone()
                errorWidget.show()
                paymentArea.hideGone()
                errorWidget.acceptState(state.state) {
                    viewModel.requestFacilities()
                }
            }
        }.ensureExhaustive()
    }

    /**
     * The offers container follows offerVO, while the payment systems alert follows alertVO on its
     * own, so the alert can change even when no offer is present.
     */
    private fun updateOfferState(offerViewState: OfferViewState) {
        offersContainer.apply {
            if (offerViewState.offerVO != null) {
                show()
            } else {
                hideGone()
            }
        }
        if (offerViewState.offerVO != null) {
            offerWidget.viewObject(offerViewState.offerVO)
            // Item clicks and info clicks both open the same offers dialog.
            offerWidget.onItemClickListener {
                viewModel.onShowOffersDialog()
            }
            offerWidget.onInfoClickListener {
                viewModel.onShowOffersDialog()
            }
        }
        offerViewState.alertVO?.let {
            offerPaymentSystemsAlert.show()
            offerPaymentSystemsAlert.setViewObject(it)
        } ?: offerPaymentSystemsAlert.hideGone()
    }

    /**
     * Shown for favourite toggle failures, with a generic error title and a single dismiss button.
     */
    private fun showErrorDialog(data: ErrorData) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                data.getUiDescription(),
                config = DialogContentConfig.Builder()
                    .apply {
                        setTitle(IStringVO.Resource(R.string.err))
                        addSimpleDismissButton()
                    }
                    .build()
            )
        ).show()
    }

    /**
     * A non-null state hides the restriction container and shows the timer alert, installing the
     * listener again because onRetryCallback may have cleared it; a null state hides only the
     * timer alert and leaves the restriction container as it is.
     */
    private fun updateRestrictionWithTimerWidgetState(state: AlertWithTimerVO?) {
        if (state != null) {
            restrictionWidgetContainer.hideGone()
            alertWithTimerWidget.setOnTimerFinishedListener { uri ->
                openUrl(uri)
                alertWithTimerWidget.hideGone()
            }
            alertWithTimerWidget.setViewObject(state)
        } else {
            alertWithTimerWidget.hideGone()
        }
    }

    /**
     * Each emission of true attaches the controller to the widget again, false is ignored, and the
     * observation ends with the view lifecycle.
     */
    internal fun subscribeToFormChanges(
        formWidget: IFormWidget,
        formController: IFormController<DepositFormVO>,
        isAttachedLiveData: LiveData<Boolean>
    ) {
        isAttachedLiveData.observe(viewLifecycleOwner) {
            if (it) {
                formWidget.onAttachedFormController(formController)
            }
        }
    }

    /**
     * withModels rebuilds all form rows; a null state builds no models, so the form list ends up
     * empty.
     */
    private fun updateFormState(depositFormState: DepositFormStateVO?, lifecycle: Lifecycle) {
        formRcv.withModels { depositFormState?.let { DepositFormModelsBuilder(it, this@DepositFragment, lifecycle)(this) } }
    }

    private fun populatePaymentFacilitiesList(paymentFacilities: List<PaymentFacilityVO>) {
        paymentFacilitiesWidget.setViewObject(
            paymentFacilities = paymentFacilities,
            onItemClickListener = paymentFacilityOnItemClickListener,
            onFavoriteListener = paymentFacilityOnFavoriteClickListener
        )
    }

    /**
     * Registered in a field initializer, which the Activity Result API needs because registration
     * must happen before the fragment starts. Only the first resolved file is used, and it reaches
     * the uploader only if attachFile accepts it; with no uploader stored, the file is dropped.
     */
    internal val getFilesContract = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        requireActivity().resolveFiles(it).firstOrNull()?.let { file ->
            val canBeAttached = attachFile(file, maxFileSizeBytes, allowedFileExtensions.orEmpty())
            if (canBeAttached) {
                uploader?.appendFile(file.name, file)
            }
        }
    }

    private fun onNavigationEvent(event: BaseScreenPayload) {
        // The completion callback passed to openScreen is empty.
        router.openScreen(event) {
        }
    }

    /**
     * Runs only if the container is dismissable. ChangeBounds on content_container, if present,
     * animates the layout closing the gap while Slide moves the container out at the bottom, both
     * together. The delayed transition starts before the visibility change so that the change is
     * captured.
     */
    private fun hideRestrictionWidgetIfNecessary() {
        if (restrictionWidgetContainer.isDismissable) {
            val parent = restrictionWidgetContainer.parent as ViewGroup
            val transitionSet = TransitionSet()
            transitionSet.ordering = TransitionSet.ORDERING_TOGETHER

            val bounds = ChangeBounds()
            view?.findViewById<View>(R.id.content_container)?.let(bounds::addTarget)
            transitionSet.addTransition(bounds)

            // шторка restriction-widget
            val slide = Slide()
            slide.addTarget(restrictionWidgetContainer)
            slide.slideEdge = Gravity.BOTTOM
            transitionSet.addTransition(slide)

            TransitionManager.beginDelayedTransition(parent, transitionSet)
            restrictionWidgetContainer.hideGone()
            // Cleared so that the agent's visibility predicate stops reporting the widget as
            // shown.
            shouldShowRestrictionWidget = false
        }
    }

    /**
     * The restriction handler gets the problem state first, and a handled state ends here;
     * otherwise the action is mapped to a screen or URL, and an unknown action falls back to
     * requesting facilities again.
     */
    internal fun onRetryCallback(state: ProblemStateVO) {
        val handled = restrictionProblemStateNavigationHandler.handle(
            state,
            ScreenRole.Modal()
        )

        if (handled) {
            return
        }

        when (val tag = state.action) {
            PaymentsProblemStateAction.ActionOpenSupport -> {
                router.openScreen(SupportContainerPayload())
            }
            PaymentsProblemStateAction.ActionOpenDepositLimits -> {
                router.openScreen(DepositLimitsPayload())
            }
            PaymentsProblemStateAction.ActionOpenIdent -> {
                // The timer listener is removed and the alert hidden before leaving, so a timer
                // that ends later cannot open a second URL.
                alertWithTimerWidget.setOnTimerFinishedListener(null)
                alertWithTimerWidget.hideGone()
                viewModel.openIdentTicket()
            }
            PaymentsProblemStateAction.ActionOpenResponsibleGaming -> {
                router.openScreen(ResponsibleGamingPayload())
            }
            is PaymentsProblemStateAction.ActionOpenUrl -> {
                alertWithTimerWidget.setOnTimerFinishedListener(null)
                alertWithTimerWidget.hideGone()
                openUrl(tag.uri.toString())
            }
            else -> {
                viewModel.requestFacilities()
            }
        }
    }

    /**
     * Skipped when the fragment has no context, because the description is resolved with it.
     */
    private fun onErrorEvent(errorData: IErrorData) {
        val ctx = context ?: return

        router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Plain(errorData.getUiDescription(ctx)),
                config = DialogContentConfig.Builder()
                    .apply {
                        addSimpleDismissButton(
                            IStringVO.Resource(R.string.general_close)
                        )
                    }
                    .build()
            )
        )
            .show()
    }

    /**
     * The button label uses the caption only when the URL is non-blank. Example: a button with URL
     * "" gets a dismiss button labelled with the close string, while a button with a URL but a
     * null caption gets the close string on a primary button that opens the URL. No button at all
     * also gives a close dismiss button.
     */
    internal fun onMonetaryDescriptionEvent(info: DialogInfo) {
        val action = info.button?.url

        val btnText = if (!action.isNullOrBlank()) {
            info.button?.caption?.asVO() ?: IStringVO.Resource(R.string.general_close)
        } else {
            IStringVO.Resource(R.string.general_close)
        }

        // Nothing is shown when the fragment has no context.
        context?.let { ctx ->
            router.obtainDialog(
                SimpleHtmlMessageContentCreator(
                    info.description.asVO(),
                    config = DialogContentConfig.Builder()
                        .apply {
                            if (info.button != null) {
                                if (action.isNullOrBlank()) {
                                    addSimpleDismissButton(btnText)
                                } else {
                                    addPrimaryButton(btnText) {
                                        openUrl(action)
                                    }
                                }
                            } else {
                                addSimpleDismissButton(btnText)
                            }
                        }
                        .build()
                )
            ).show()
        }
    }

    /**
     * Passes the edited card fields straight to the view model, unchanged.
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
            maskId,
            cardholderName,
            cardName,
            cardMonth,
            cardYear,
            isFavorite
        )
    }

    /**
     * Asks for confirmation first: cancel is the primary button and only dismisses, and only the
     * secondary delete button calls deleteCard for this mask id.
     */
    internal fun deleteCard(maskId: String) {
        router.obtainDialog(
            SimpleMessageContentCreator(
                IStringVO.Resource(R.string.payment_facilities_delete_message),
                config = DialogContentConfig.Builder()
                    .apply {
                        setTitle(
                            IStringVO.Resource(R.string.payment_facilities_confirm_message)
                        )
                        addPrimaryButton(
                            IStringVO.Resource(R.string.general_cancel),
                            dismissOnClick = true,
                        )
                        addSecondaryButton(
                            IStringVO.Resource(R.string.action_delete),
                        ) { _ ->
                            viewModel.deleteCard(maskId)
                        }
                    }
                    .build()
            )
        ).show()
    }

    /**
     * Ignored when the fragment is not added, since requireContext would throw. Ident URLs open
     * the ident ticket; any other URL is reported to the view model and then handed to the intent
     * handler, whose subscription is added to disposables.
     */
    internal fun openUrl(url: String) {
        if (isAdded) {
            if (viewModel.checkIsIdent(url)) {
                viewModel.openIdentTicket()
            } else {
                viewModel.onRedirectUrlOpenedFromBlockedState()
                intentHandler.handleUriWithDefaultHandler(requireContext(), router, url)
                    .subscribe()
                    .addTo(disposables)
            }
        }
    }

    /**
     * Returns false on the first failed rule. A null or non-positive limit skips the size check.
     * An empty allowed list accepts any extension; otherwise the extension must match one entry,
     * ignoring case. Example: with a limit of 1000, a 1500-byte file fails; with allowed ["pdf"],
     * "scan.PDF" passes and "scan", which has an empty extension, fails.
     */
    private fun attachFile(
        file: File,
        maxFileSizeBytes: Long?,
        allowedFileExtensions: List<String>
    ): Boolean {
        if (maxFileSizeBytes != null) {
            if (maxFileSizeBytes > 0 && file.length() > maxFileSizeBytes) {
                return false
            }
        }
        val extension = file.extension
        if (extension.isEmpty() && allowedFileExtensions.isNotEmpty()) {
            return false
        }
        if (allowedFileExtensions.isNotEmpty() && allowedFileExtensions.none { it.equals(extension, ignoreCase = true) }) {
            return false
        }
        return true
    }

    /**
     * Writes visibility only when the check says it differs from the target value.
     */
    private fun View.hideGone() {
        if (!isGone) visibility = View.GONE
    }

    private fun View.show() {
        if (!isVisible) visibility = View.VISIBLE
    }

    /**
     * Holds the last dialog shown by FirstDepositPromoCallback and is overwritten by each new one.
     */
    private var visibleDialog: IDialog? = null

    /**
     * Builds the first-deposit help dialog. With a rules URL it shows one primary button, labelled
     * with the given caption or the more-details string, that opens the URL; without one it shows
     * a secondary close button with no extra action. A null text gives the dialog no message.
     */
    internal inner class FirstDepositPromoCallback : IFirstDepositPromoCallback {
        override fun onHelpClicked(text: String?, rulesUrlCaption: String?, rulesUrl: String?) {
            val caption: IStringVO
            val captionClick: (IDialog) -> Unit
            if (rulesUrl == null) {
                caption = IStringVO.Resource(R.string.general_close)
                captionClick = {}
            } else {
                caption = rulesUrlCaption?.let {
                    IStringVO.Plain(it)
                } ?: IStringVO.Resource(R.string.more_details)
                captionClick = {
                    openUrl(rulesUrl)
                }
            }

            visibleDialog = router
                .obtainDialog(
                    SimpleMessageContentCreator(
                        text?.let {
                            IStringVO.Plain(it)
                        },
                        true,
                        DialogContentConfig.Builder()
                            .apply {
                                if (rulesUrl != null) {
                                    addPrimaryButton(caption) { captionClick(it) }
                                } else {
                                    addSecondaryButton(caption) { captionClick(it) }
                                }
                            }
                            .build()
                    )
                )
                .apply {
                    show()
                }
        }
    }

    /**
     * Only stores the uploader and its limits for the getFilesContract result; it does not launch
     * a picker itself.
     */
    override fun pickFile(
        uploader: FileUploader,
        maxFileSizeBytes: Long?,
        allowedFileExtensions: List<String>
    ) {
        this.uploader = uploader
        this.maxFileSizeBytes = maxFileSizeBytes
        this.allowedFileExtensions = allowedFileExtensions
    }

    companion object {
        private const val KEY_PAYLOAD = "payload"

        /**
         * Puts the payload into the arguments under KEY_PAYLOAD, where the payload property reads
         * it.
         */
        fun instantiate(payload: DepositPayload): Fragment {
            return DepositFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_PAYLOAD, payload)
                }
            }
        }
    }
}
