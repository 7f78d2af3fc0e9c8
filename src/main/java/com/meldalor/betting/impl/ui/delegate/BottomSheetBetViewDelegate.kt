/*
 * Connects a betting bottom sheet, a coupon bar, a fast-bet bar and the deposit, restriction and
 * unauthorized-controls widgets to a view-model delegate, and turns the measured bar heights into
 * offsets that other views can observe. The init block sets up the sheet behavior, installs a
 * swipe-to-dismiss listener and one-shot layout listeners that write each bar's height into the
 * shared bottomBarsHeight, then applies the view model's current state. observe must then be
 * called to register the sheet callback, the coupon lifecycle observer, the widget listeners and
 * the LiveData subscriptions. View-model actions arrive in handleAction, which expands or hides
 * the sheet and shows or hides the bars. Sheet state changes switch offsetSource between the
 * coupon bar and the sheet, and that choice decides where the offset LiveData take their values
 * from.
 */
package com.meldalor.betting.impl.ui.delegate

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.transition.TransitionManager
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.hideKeyboard
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.data.BetState
import com.meldalor.betting.api.domain.usecase.BetStateAction
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.commons.ui.vo.BetBottomSheetStateVO
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.commons.ui.vo.FastBetBarState
import com.meldalor.betting.commons.ui.vo.MakeDepositStateVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.widget.BetBottomSheet
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.betting.impl.ui.widget.FastBetBarWidget
import com.meldalor.betting.impl.ui.widget.MakeDepositWidget
import com.meldalor.betting.impl.ui.widget.factory.IApplyChangesOverlayWidgetController
import com.meldalor.core.commons.ext.distinctUntilChanged
import com.meldalor.core.commons.ext.map
import com.meldalor.core.commons.ext.switchMap
import com.meldalor.core.commons.ui.widget.behavior.CustomAppBarLayoutBehavior
import com.meldalor.core.commons.ui.widget.touch.SwipeDismissTouchListener
import com.meldalor.core.impl.fon.ui.dialogcreator.config.DialogContentConfig
import com.meldalor.core.impl.fon.ui.dialogcreator.content.creator.SimpleMessageContentCreator
import com.meldalor.dialog.android.api.IDialog
import com.meldalor.feature.systempush.api.delegate.ISystemPushSettingsDialogViewDelegate
import com.meldalor.inappmessaging.api.domain.SuspendScreen
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.navigation.api.IRouter
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.restrictions.api.fon.PushSettingsPayload
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer
import com.meldalor.restrictions.commons.ui.PushSettingsDialogContentCreator
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.tax.api.domain.ui.delegate.ITaxInfoViewDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsViewDelegate
import com.meldalor.unauthorizedcontrols.impl.fon.ui.widget.UnauthorizedControlsWidget
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.transition.MaterialFade
import io.reactivex.disposables.Disposable
import java.math.BigDecimal

/**
 * Every widget is nullable, and each missing widget skips the setup, listeners and height tracking
 * that need it. exitOnSignInComplete is passed unchanged into the SignInPayload opened from the
 * sheet's sign-in listener.
 */
internal class BottomSheetBetViewDelegate(

        private val router: IRouter,

        internal val vmDelegate: IBottomSheetBetVMDelegate,

        private val couponModeBar: CouponModeBar?,

        private val betBottomSheet: BetBottomSheet?,

        private val makeDepositWidget: MakeDepositWidget?,

        private val fastBetBarWidget: FastBetBarWidget?,

        private val restrictionWidget: RestrictionWidgetContainer?,

        private val unauthorizedControlsWidget: UnauthorizedControlsWidget?,

        private val appBarLayout: AppBarLayout?,

        private val applyChangesOverlayWidgetController: IApplyChangesOverlayWidgetController<*>?,

        private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC?,

        private val taxInfoViewDelegate: ITaxInfoViewDelegate,

        private val unauthorizedControlsViewDelegate: IUnauthorizedControlsViewDelegate,

        private val signUpVMDelegate: ISignUpVMDelegate,

        private val systemPushSettingsDialogViewDelegate: ISystemPushSettingsDialogViewDelegate,

        private val exitOnSignInComplete: Boolean = true

) : IBottomSheetBetViewDelegate {

    // region Definitions

    private enum class CurrentBottomSheetType {
        /**
         * Holds the last variant received from bottomSheetState and starts as SINGLE. Its only
         * reader is the audio translation offset, which returns 0 while the COUPON variant is
         * current.
         */
        FAST_BET, SINGLE, COUPON
    }

    /**
     * Decides which path feeds suggestedOffsetForUnderlyingView and the audio widget offset.
     * CouponModeBar computes values from bottomBarsHeight, and BottomSheet uses the sheet's own
     * LiveData. onBottomSheetExpanded switches to BottomSheet and onBottomSheetHidden switches
     * back.
     */
    private sealed class OffsetSource {

        object CouponModeBar : OffsetSource()

        object BottomSheet : OffsetSource()
    }

    /**
     * Each field is a bar's height plus its top and bottom margins, or 0 before it is measured.
     * Every writer builds a new instance and copies the other three fields from the current value,
     * so updating one bar never resets the others.
     */
    internal data class BottomBarsHeight(
            val couponBarHeight: Int,
            val fastBetBarHeight: Int,
            val unauthorizedControlsHeight: Int,
            val restrictionWidgetHeight: Int
    ) {
        /**
         * Sums all four heights. For example, a coupon bar of 136, a fast-bet bar of 60 and 0 for
         * the rest give 196.
         */
        val allBarsHeight get() = couponBarHeight + fastBetBarHeight + unauthorizedControlsHeight + restrictionWidgetHeight
    }

    // endregion

    // region Class internal state

    // region Highest level sources

    private val offsetSource = MutableLiveData<OffsetSource>(OffsetSource.CouponModeBar)

    // endregion

    // region Bars heights

    internal val bottomBarsHeight = MutableLiveData(BottomBarsHeight(0, 0, 0, 0))

    // endregion

    // region Flags responsible for showing/hiding CouponModeBar.

    internal var couponModeBarCanBeVisibleAccordingToState = false
    /**
     * Set only through setCouponModeBarCanBeVisibleAccordingToContainer. The coupon bar is VISIBLE
     * only while both this flag and couponModeBarCanBeVisibleAccordingToState are true, as checked
     * in updateCouponBarVisibility.
     */
    private var couponModeBarCanBeVisibleAccordingToContainer = true

    // endregion

    // region Flags responsible for showing/hiding FastBetBar.

    private var fastBetBarCanBeVisibleAccordingToState = false
    /**
     * Starts true, and updateFastBetBarVisibility overwrites it together with the state flag. The
     * indicator is shown only when both flags are true.
     */
    private var fastBetBarCanBeVisibleAccordingToContainer = true

    // endregion

    // region Misc state

    private val currentChildDialogs = mutableSetOf<IDialog>()
    /**
     * Stays SINGLE until bottomSheetState first emits in observe.
     */
    private var currentBottomSheetType = CurrentBottomSheetType.SINGLE

    // endregion


    // endregion

    // region Calculated public state

    override val suggestedOffsetForUnderlyingView = offsetSource.switchMap { source ->
        when (source) {
            // In coupon-bar mode the margin is recalculated on every bottomBarsHeight emission, so
            // each measured or changed bar height produces a new offset.
            OffsetSource.CouponModeBar -> bottomBarsHeight.map(::calculateBottomMargin)
            // With no sheet this is null, and the elvis below falls back to a constant 0.
            OffsetSource.BottomSheet -> betBottomSheet?.suggestedOffsetForUnderlyingView
        } ?: MutableLiveData<Int>(0)
    } as MutableLiveData<Int>

    /**
     * Each height change only triggers a recalculation. The value itself depends solely on whether
     * the unauthorized-controls widget is visible, not on the heights in the emission.
     */
    override val suggestedOffsetForLiveOnlyFilter = bottomBarsHeight.switchMap {
        MutableLiveData(calculateLiveOnlyFilterPadding())
    } as MutableLiveData<Int>

    /**
     * The coupon bar's visibility and currentBottomSheetType are read once, when offsetSource
     * emits. A change to either one alone does not run this branch again.
     */
    override val suggestedOffsetForDetachedAudioTranslationWidget = offsetSource.switchMap { source ->
        when (source) {
            OffsetSource.CouponModeBar -> {
                // While the bar is visible, the offset tracks couponBarHeight. For example, a
                // measured 136 gives 136, and a hidden bar gives a fixed 0.
                if (couponModeBar?.isVisible() == true) {
                    bottomBarsHeight.map(::calculateAudioTranslationWidgetOffset)
                } else {
                    MutableLiveData(0)
                }
            }
            OffsetSource.BottomSheet -> {
                // The coupon variant gets no audio offset. FAST_BET and SINGLE use the sheet's
                // LiveData, or 0 when there is no sheet.
                if (currentBottomSheetType == CurrentBottomSheetType.COUPON) {
                    MutableLiveData(0)
                } else {
                    betBottomSheet?.suggestedOffsetForDetachedAudioTranslationWidget ?: MutableLiveData(0)
                }
            }
        }
    }

    // endregion

    // region Bottom sheet related state

    private val betBottomSheetBehavior = betBottomSheet?.let { BottomSheetBehavior.from(it) }
    /**
     * Assigned at the end of init and posted to the sheet by handleAction. Every ExpandBottomSheet
     * or HideBottomSheet first removes it, so at most one expansion is pending.
     */
    private val expandBottomSheetRunnable: Runnable

    // endregion

    // region Initializer

    init {
        // The sheet is initialised with the view model's clock before the app bar and the deposit
        // widget are attached to it.
        betBottomSheet?.let { bottomSheet ->
            bottomSheet.init(vmDelegate.clock)

            // When an app bar is present, its CoordinatorLayout behavior must be
            // CustomAppBarLayoutBehavior so the sheet's independently scrolling view can be handed
            // to it. Any other behavior, or layout params that are not CoordinatorLayout params,
            // make the constructor throw IllegalStateException.
            appBarLayout?.run {
                val params = layoutParams as? CoordinatorLayout.LayoutParams
                val behavior = params?.behavior
                if (behavior is CustomAppBarLayoutBehavior) {
                    behavior.setIndependentlyNestedScrollingView(bottomSheet.independentlyScrollingView)
                } else {
                    throw IllegalStateException(
                            "When using BetBottomSheet " +
                                    "in conjunction with AppBarLayout, " +
                                    "${CustomAppBarLayoutBehavior::class.java.canonicalName} " +
                                    "must be used as AppBarLayout.Behavior"
                    )
                }
            }

            // The deposit widget is registered as the sheet's hovering view and starts INVISIBLE.
            // handleMakeDepositStateUpdate later switches it to VISIBLE or GONE.
            makeDepositWidget?.let { widget ->
                bottomSheet.setHoveringView(widget)
                if (!widget.isInvisible()) {
                    widget.visibility = View.INVISIBLE
                }
            }
        }
        // A peek height of 0 with skipCollapsed means the sheet only moves between hidden and
        // expanded. It starts hidden, so nothing shows until an expand action arrives.
        betBottomSheetBehavior?.apply {
            peekHeight = 0
            isFitToContents = true
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_HIDDEN
        }

        couponModeBar?.run {
            // Every swipe can dismiss the bar. A dismissal clears only the state flag, leaving the
            // container flag as it was, then refreshes visibility and tells the view model.
            val swipeListener = SwipeDismissTouchListener(
                    couponModeBar,
                    null,
                    object : SwipeDismissTouchListener.DismissCallbacks {
                        override fun canDismiss(token: Any?): Boolean = true
                        override fun onDismiss(view: View, token: Any?) {
                            couponModeBarCanBeVisibleAccordingToState = false
                            updateCouponBarVisibility(couponModeBar)
                            vmDelegate.notifyOnCouponBarDismissed()
                        }
                    }
            )
            setOnTouchListener(swipeListener)

            // Records the bar's height plus its vertical margins. For example, a height of 120
            // with top and bottom margins of 8 stores couponBarHeight 136 and copies the other
            // three heights. Params that are not MarginLayoutParams count as zero margins.
            val handleLayoutChanges: (View) -> Unit = {
                with(couponModeBar) {
                    val topAndBottomMargins = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        params.topMargin + params.bottomMargin
                    } ?: 0

                    bottomBarsHeight.value = BottomBarsHeight(
                            couponBarHeight = topAndBottomMargins + height,
                            fastBetBarHeight = bottomBarsHeight.value?.fastBetBarHeight ?: 0,
                            unauthorizedControlsHeight = bottomBarsHeight.value?.unauthorizedControlsHeight ?: 0,
                            restrictionWidgetHeight = bottomBarsHeight.value?.restrictionWidgetHeight ?: 0
                    )
                }
            }

            // A bar that is already laid out with no pending layout is measured at once. Otherwise
            // the measurement waits for its next layout. Either way it is measured only once here,
            // and later size changes are not picked up by this code.
            if (isLaidOut && !isLayoutRequested) {
                handleLayoutChanges(couponModeBar)
            } else {
                // Дожидаемся первой вёрстки и сразу снимаем лисенер.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                            view: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        // Removing the listener before measuring keeps it one-shot, so later
                        // relayouts do not overwrite the height.
                        view.removeOnLayoutChangeListener(this)
                        handleLayoutChanges(view)
                    }
                })
            }
        }
        // Same measuring pattern for the fast-bet bar. showFastBetIndicator later writes its plain
        // height without margins, and hideFastBetIndicator writes 0.
        fastBetBarWidget?.run {
            val handleLayoutChanges: (View) -> Unit = {
                with(fastBetBarWidget) {
                    val topAndBottomMargins = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        params.topMargin + params.bottomMargin
                    } ?: 0

                    bottomBarsHeight.value = BottomBarsHeight(
                            couponBarHeight = bottomBarsHeight.value?.couponBarHeight ?: 0,
                            fastBetBarHeight = topAndBottomMargins + height,
                            unauthorizedControlsHeight = bottomBarsHeight.value?.unauthorizedControlsHeight ?: 0,
                            restrictionWidgetHeight = bottomBarsHeight.value?.restrictionWidgetHeight ?: 0
                    )
                }
            }

            if (isLaidOut && !isLayoutRequested) {
                handleLayoutChanges(fastBetBarWidget)
            } else {
                // Дожидаемся первой вёрстки и сразу снимаем лисенер.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                            view: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        handleLayoutChanges(view)
                    }
                })
            }
        }
        // Same measuring pattern for the unauthorized-controls widget, stored in
        // unauthorizedControlsHeight.
        unauthorizedControlsWidget?.run {
            val handleLayoutChanges: (View) -> Unit = {
                with(unauthorizedControlsWidget) {
                    val topAndBottomMargins = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        params.topMargin + params.bottomMargin
                    } ?: 0

                    bottomBarsHeight.value = BottomBarsHeight(
                            couponBarHeight = bottomBarsHeight.value?.couponBarHeight ?: 0,
                            fastBetBarHeight = bottomBarsHeight.value?.fastBetBarHeight ?: 0,
                            unauthorizedControlsHeight = topAndBottomMargins + height,
                            restrictionWidgetHeight = bottomBarsHeight.value?.restrictionWidgetHeight ?: 0
                    )
                }
            }

            if (isLaidOut && !isLayoutRequested) {
                handleLayoutChanges(unauthorizedControlsWidget)
            } else {
                // Дожидаемся первой вёрстки и сразу снимаем лисенер.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                            view: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        handleLayoutChanges(view)
                    }
                })
            }
        }
        // Same measuring pattern for the restriction widget, stored in restrictionWidgetHeight.
        restrictionWidget?.run {
            val handleLayoutChanges: (View) -> Unit = {
                with(restrictionWidget) {
                    val topAndBottomMargins = (layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                        params.topMargin + params.bottomMargin
                    } ?: 0

                    bottomBarsHeight.value = BottomBarsHeight(
                            couponBarHeight = bottomBarsHeight.value?.couponBarHeight ?: 0,
                            fastBetBarHeight = bottomBarsHeight.value?.fastBetBarHeight ?: 0,
                            unauthorizedControlsHeight = bottomBarsHeight.value?.unauthorizedControlsHeight ?: 0,
                            restrictionWidgetHeight = topAndBottomMargins + height
                    )
                }
            }

            if (isLaidOut && !isLayoutRequested) {
                handleLayoutChanges(restrictionWidget)
            } else {
                // Дожидаемся первой вёрстки и сразу снимаем лисенер.
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                            view: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        handleLayoutChanges(view)
                    }
                })
            }
        }

        // Runs before any observer exists, so bars match the view model's state from the start. A
        // null value, meaning no state yet, changes nothing.
        showInitialState(vmDelegate.currentState.value)

        // The view model is notified before the expanded state is requested. onBottomSheetExpanded
        // then runs from BetBottomSheetCallback once the behavior reports STATE_EXPANDED.
        expandBottomSheetRunnable = Runnable {
            vmDelegate.notifyOnBottomSheetPreExpanded()
            betBottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    // endregion

    // region Private helper classes

    private inner class BetBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        /**
         * Slide progress is ignored, and only settled states matter.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        /**
         * Only EXPANDED and HIDDEN run the sheet handlers. Dragging and settling reach only the
         * controls-visibility update below.
         */
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    onBottomSheetExpanded()
                }
                BottomSheetBehavior.STATE_HIDDEN -> {
                    onBottomSheetHidden()
                }
            }
            // The unauthorized controls are visible only while the sheet is hidden. Any other
            // state, including dragging, hides them.
            unauthorizedControlsViewDelegate.setControlsVisibility(
                    isVisible = newState == BottomSheetBehavior.STATE_HIDDEN
            )
        }
    }

    /**
     * Ties two view-model streams to the lifecycle: coupon tracking runs from create to destroy,
     * and autoupdates run from start to stop. Each start disposes any previous subscription, so
     * repeated ON_START events do not stack subscriptions.
     */
    private inner class CouponLifecycleObserver : LifecycleObserver {

        /**
         * Kept so ON_DESTROY can dispose the tracking subscription, and so a repeated ON_CREATE
         * can replace it.
         */
        var trackingDisposable: Disposable? = null
        /**
         * Kept after ON_STOP disposes it, and ON_START disposes it again before replacing it.
         */
        var autoupdateDisposable: Disposable? = null

        /**
         * Disposes any earlier tracking subscription before subscribing again.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun startTrackingCoupon() {
            trackingDisposable?.dispose()
            trackingDisposable = vmDelegate
                    .createCouponTrackingStream()
                    .subscribe()
        }

        /**
         * Runs on every ON_START, so each return to the foreground resubscribes after the previous
         * ON_STOP.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun startAutoupodates() {
            autoupdateDisposable?.dispose()
            autoupdateDisposable = vmDelegate
                    .createCouponAutoupdatesStream()
                    .subscribe()
        }

        /**
         * Stops autoupdates while the owner is below STARTED, while tracking keeps running.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun stopAutoupdates() {
            autoupdateDisposable?.dispose()
        }

        /**
         * Ends tracking at ON_DESTROY, matching the ON_CREATE subscription.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun stopTrackingCoupon() {
            trackingDisposable?.dispose()
        }
    }

    // endregion

    // region Public methods

    override fun observe(lifecycleOwner: LifecycleOwner) {

        // Each call to observe adds another sheet callback and another lifecycle observer. The
        // callback is what drives onBottomSheetExpanded and onBottomSheetHidden after state
        // changes.
        betBottomSheetBehavior?.addBottomSheetCallback(BetBottomSheetCallback())

        lifecycleOwner.lifecycle.addObserver(CouponLifecycleObserver())

        // Each emission is a list of actions, handled in order by handleAction.
        vmDelegate.betStateAction.observe(lifecycleOwner, ::handleAction)

        couponModeBar?.run {
            // The proceed-to-coupon tap is forwarded straight to the view model.
            setOnProceedToCouponListener(vmDelegate::proceedToCoupon)

            vmDelegate.couponModeBarState.observe(lifecycleOwner) { state ->
                couponModeBar.acceptState(state)
            }
            // distinctUntilChanged keeps a repeated equal value from re-running show and hide. The
            // same value also becomes the fast-bet container flag, which keeps its current state
            // flag.
            vmDelegate.couponModeBarCanBeVisibleAccordingToContainer.distinctUntilChanged()
                    .observe(lifecycleOwner) { canBeVisibleByContainer ->
                        setCouponModeBarCanBeVisibleAccordingToContainer(canBeVisibleByContainer)
                        updateFastBetBarVisibility(
                                canBeVisibleByContainer = canBeVisibleByContainer,
                                canBeVisibleByState = fastBetBarCanBeVisibleAccordingToState
                        )
                    }
        }
        betBottomSheet?.run {
            // Every sheet interaction below goes straight to the view model, which feeds results
            // back through the observed state LiveData.
            setOnValueChangedListener(vmDelegate::notifyOnStakeChange)
            setOnAcceptAllChangesListener(vmDelegate::acceptAllChanges)
            setOnClearAllBlockedQuotesListener(vmDelegate::clearAllBlockedQuotes)
            setOnClearAllRemovedQuotesListener(vmDelegate::clearAllRemovedQuotes)
            setOnRequestRestrictionFreeCouponListener(vmDelegate::requestRestrictionFreeCoupon)
            setOnManuallyUpdateCouponListener(vmDelegate::manuallyUpdateCoupon)
            setOnBetResultAcknowledgedListener(vmDelegate::acknowledgeBetResult)
            setOnCarouselItemClickListener(vmDelegate::selectCarouselItem)
            setOnSystemTypeClickListener(vmDelegate::selectSystemType)
            setOnCouponItemSelectedListener(vmDelegate::selectCouponItem)
            setOnCouponItemRemovedListener(vmDelegate::removeCouponItem)
            setOnCouponItemChangesAcceptedListener(vmDelegate::acceptChanges)
            setOnBetTypePickedListener(vmDelegate::selectBetType)
            setOnSubscribedToEventListener(vmDelegate::subscribeToEvent)
            setOnSubscribedToCouponListener(vmDelegate::subscribeToCoupon)
            setOnCouponShareClickListener(this@BottomSheetBetViewDelegate::handleCouponShare)
            // With no overlay controller this passes null.
            setOnApplyChangesTouchListener(
                    applyChangesOverlayWidgetController?.createApplySettingsButtonTouchListener()
            )
            // The tax info handler receives the sheet's context together with the clicked state.
            setOnTaxInfoClickListener { state ->
                taxInfoViewDelegate.onTaxInfoClicked(context = context, state = state)
            }
            setOnBetAlertClickListener { payload ->
                router.openScreen(payload)
            }
            // The combo alert is closed in the view model before the target screen opens.
            setOnComboBetAlertClickListener { payload ->
                vmDelegate.closeComboAlert()
                router.openScreen(payload)
            }
            setOnComboAlertCloseClickListener(vmDelegate::closeComboAlert)

            // Values chosen in the apply-changes overlay go to the view model as an override.
            applyChangesOverlayWidgetController?.setOnValueSelectedListener(
                    vmDelegate::overrideApplyChangesType
            )
            // The keyboard is hidden before placing the bet, so a stake field being edited loses
            // focus first.
            setOnPlaceBetListener {
                hideKeyboard()
                vmDelegate.placeBet()
            }
            // This only requests STATE_HIDDEN, and the cleanup in onBottomSheetHidden runs later
            // from the callback.
            setOnHideBetListener {
                betBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
            }
            setOnSignUpListener {
                signUpVMDelegate.signUp()
            }
            setOnSignInListener {
                router.openScreen(SignInPayload(exitOnSignInComplete = exitOnSignInComplete))
            }
            // The deposit widget and the sheet's deposit button open the same deposit payload
            // marked as coming from the sheet.
            makeDepositWidget?.setOnItemClickListener {
                router.openScreen(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.sheet))
            }
            setOnMakeDepositClickListener {
                router.openScreen(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.sheet))
            }
            // Both settings entries open BetSettingsPayload, one with presetStake and one with
            // betslip set.
            setOnSetupFavouriteStakesListener {
                router.openScreen(BetSettingsPayload(presetStake = true))
            }
            setOnGoToGoldBetSettingsListener {
                router.openScreen(BetSettingsPayload(betslip = true))
            }

            // The variant is recorded before the state reaches the sheet, so the next offsetSource
            // emission sees the latest type.
            vmDelegate.bottomSheetState.observe(lifecycleOwner) { state ->
                currentBottomSheetType = when (state) {
                    is BetBottomSheetStateVO.FastBet -> CurrentBottomSheetType.FAST_BET
                    is BetBottomSheetStateVO.Single -> CurrentBottomSheetType.SINGLE
                    is BetBottomSheetStateVO.Coupon -> CurrentBottomSheetType.COUPON
                }
                betBottomSheet.acceptState(state)
            }
            vmDelegate.couponState.observe(lifecycleOwner) { state ->
                betBottomSheet.acceptState(state)
            }
            // Deposit state controls the hovering deposit widget, not the sheet.
            vmDelegate.makeDepositState.observe(lifecycleOwner, ::handleMakeDepositStateUpdate)
            vmDelegate.singleBetInfoState.observe(lifecycleOwner) { state ->
                betBottomSheet.acceptState(state)
            }
            vmDelegate.couponBetInfoState.observe(lifecycleOwner) { state ->
                betBottomSheet.acceptState(state)
            }
            vmDelegate.carouselState.observe(lifecycleOwner) { state ->
                betBottomSheet.acceptState(state)
            }
            vmDelegate.inputState.observe(lifecycleOwner) { state ->
                betBottomSheet.acceptState(state)
            }
            vmDelegate.postBetSubscriptionState.observe(lifecycleOwner) { state ->
                betBottomSheet.acceptState(state)
            }
            // The fast-bet bar state goes to the bar widget, which may be absent.
            vmDelegate.fastBetIndicatorState.observe(lifecycleOwner, ::handleFastBetIndicatorState)
            // Each error event opens a dialog that is tracked in currentChildDialogs and hides the
            // sheet.
            vmDelegate.stakeOutOfLimitsEvent.observe(lifecycleOwner, ::showStakeOutOfLimitsErrorDialog)
            vmDelegate.insufficientFundsEvent.observe(lifecycleOwner, ::showInsufficientFundsDialog)
            vmDelegate.betErrorEvent.observe(lifecycleOwner, ::showBetErrorDialog)
            // Screens requested by the sign-up delegate open through the same router.
            signUpVMDelegate.openScreenEvent.observe(lifecycleOwner) { payload ->
                router.openScreen(payload)
            }
            // The push settings delegate is given the same lifecycle owner and view-model
            // delegate.
            systemPushSettingsDialogViewDelegate.observe(
                lifecycleOwner = lifecycleOwner,
                vmDelegate = vmDelegate,
            )
        }
    }

    /**
     * Delegates directly to the view model and returns its result.
     */
    override fun buildCouponFromUrlSegment(couponSegment: String, shouldBeReplaced: Boolean) =
            vmDelegate.buildCouponFromUrlSegment(couponSegment, shouldBeReplaced)

    /**
     * Only requests STATE_HIDDEN. If the sheet is already hidden no callback fires, so no reset
     * happens.
     */
    override fun hideBetBottomSheet() {
        betBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Hides or re-shows every tracked dialog without dismissing it. Dismissed dialogs remove
     * themselves from the set, so they are never shown again here.
     */
    override fun setChildDialogsVisibility(isVisible: Boolean) {
        if (isVisible) {
            currentChildDialogs.forEach { it.show() }
        } else {
            currentChildDialogs.forEach { it.hide() }
        }
    }

    // endregion

    // region Private methods

    internal fun showStakeOutOfLimitsErrorDialog(state: BetInputStateVO.StakeOutOfLimits) {
        // The title resource depends on useBettingTermsV2. A below-minimum stake gets a button
        // that places a fast bet at the minimum stake, an above-maximum stake gets a dismiss
        // button, and any other variant gets no button.
        val message = state.errorDescription
        val dialogConfig = DialogContentConfig.Builder()
                .apply {
                    setTitle(
                            if (vmDelegate.useBettingTermsV2) {
                                com.solrerix.ui.core.common.vo.IStringVO.Resource(
                                    com.meldalor.betting.impl.fon.R.string.betting_stake_out_of_limits_dialog_title_2
                                )
                            } else {
                                com.solrerix.ui.core.common.vo.IStringVO.Resource(
                                    com.meldalor.betting.impl.fon.R.string.betting_stake_out_of_limits_dialog_title
                                )
                            }
                    )
                    if (state is BetInputStateVO.StakeOutOfLimits.BetLessThanMinLimit) {
                        addPrimaryButton(
                                com.solrerix.ui.core.common.vo.IStringVO.Resource(
                                        com.meldalor.betting.impl.fon.R.string.betting_stake_out_of_limits_dialog_action_min_stake
                                )
                        ) {
                            // The minimum stake is passed to placeFastBet as a BigDecimal built
                            // from its string form.
                            vmDelegate.placeFastBet(BigDecimal(state.minStake.toString()))
                        }
                    } else if (state is BetInputStateVO.StakeOutOfLimits.BetOverThanMaxLimit) {
                        // Dismissing calls onBottomSheetHidden directly, which resets the sheet,
                        // notifies the view model and moves the offset source back to the coupon
                        // bar.
                        addSimpleDismissButton(
                                onClick = { onBottomSheetHidden() }
                        )
                    }
                }
                .build()
        val dialog = router.obtainDialog(SimpleMessageContentCreator(message, config = dialogConfig))
        // Removing the dialog on dismiss keeps setChildDialogsVisibility from showing a closed
        // dialog again.
        dialog.setOnDismissListener {
            currentChildDialogs -= dialog
        }
        dialog.show()

        // The dialog is tracked after it is shown and stays tracked until it is dismissed.
        currentChildDialogs += dialog

        // The sheet is hidden after the dialog appears, so the dialog is left in place of the
        // sheet.
        hideBetBottomSheet()
    }

    /**
     * Uses the title from the state, and offers one button that opens the sheet deposit screen.
     * Its label depends on useBettingTermsV2.
     */
    private fun showInsufficientFundsDialog(state: BetInputStateVO.InsufficientFunds) {
        val message = state.errorDescription
        val dialogConfig = DialogContentConfig.Builder()
                .apply {
                    setTitle(state.errorTitle)
                    addPrimaryButton(
                            if (vmDelegate.useBettingTermsV2) {
                                com.solrerix.ui.core.common.vo.IStringVO.Resource(
                                    com.meldalor.betting.impl.fon.R.string.make_deposit_2
                                )
                            } else {
                                com.solrerix.ui.core.common.vo.IStringVO.Resource(
                                    com.meldalor.betting.impl.fon.R.string.make_deposit
                                )
                            }
                    ) {
                        router.openScreen(
                                PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.sheet)
                        )
                    }
                }
                .build()
        // Dialogs are tracked and hidden the same way as the stake-limit dialog.
        val dialog = router.obtainDialog(SimpleMessageContentCreator(message, config = dialogConfig))
        dialog.setOnDismissListener {
            currentChildDialogs -= dialog
        }
        dialog.show()

        currentChildDialogs += dialog

        hideBetBottomSheet()
    }

    /**
     * Title and text come from the state, and the only action dismisses the dialog.
     */
    private fun showBetErrorDialog(state: BetInputStateVO.BetError) {
        val message = state.description
        val dialogConfig = DialogContentConfig.Builder()
                .apply {
                    setTitle(state.title)
                    addSimpleDismissButton()
                }
                .build()
        // Dialogs are tracked and the sheet is hidden the same way as the other error dialogs.
        val dialog = router.obtainDialog(SimpleMessageContentCreator(message, config = dialogConfig))
        dialog.setOnDismissListener {
            currentChildDialogs -= dialog
        }
        dialog.show()

        currentChildDialogs += dialog

        hideBetBottomSheet()
    }

    /**
     * Only ReadyForFastBet and ReadyForCoupon change anything at startup. The other states, and
     * null, leave the bars untouched.
     */
    private fun showInitialState(state: BetState?) {
        when (state) {
            BetState.ReadyForFastBet -> {
                // Uses the current container flag, which is true at construction, so the indicator
                // shows unless it is blocked later.
                updateFastBetBarVisibility(
                        canBeVisibleByContainer = fastBetBarCanBeVisibleAccordingToContainer,
                        canBeVisibleByState = true
                )
            }
            BetState.ReadyForCoupon -> {
                // Shown without an animation, because this runs during construction.
                showCouponBar(
                        withAnimation = false,
                        withAttentionAttractingAnimation = false
                )
            }
            BetState.Coupon, BetState.FastBet -> {
            }
            BetState.Single -> {
            }
            null -> Unit
        }
    }

    /**
     * Actions run in list order. For example, [HideBottomSheet, ShowCouponBar] first requests
     * hiding and then shows the coupon bar.
     */
    private fun handleAction(actions: List<BetStateAction>) {
        actions.forEach { action ->
            when (action) {
                BetStateAction.ExpandBottomSheet -> {
                    // Any pending expansion is cancelled, so only the latest request can take
                    // effect.
                    betBottomSheet?.removeCallbacks(expandBottomSheetRunnable)
                    // When the sheet is already expanded, the behavior reports no new state, so
                    // the pre-expand notice and the expanded handling are called directly.
                    if (betBottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                        vmDelegate.notifyOnBottomSheetPreExpanded()
                        onBottomSheetExpanded()
                    } else {
                        // Posting defers the expansion to the sheet's message queue.
                        betBottomSheet?.post(expandBottomSheetRunnable)
                    }
                }
                BetStateAction.HideBottomSheet -> {
                    // Cancelling a pending expansion keeps it from undoing this hide.
                    betBottomSheet?.removeCallbacks(expandBottomSheetRunnable)
                    // When the sheet is already hidden, no callback will fire, so the hidden
                    // handling runs directly.
                    if (betBottomSheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
                        onBottomSheetHidden()
                    } else {
                        betBottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                }
                is BetStateAction.ShowCouponBar -> {
                    showCouponBar(action.withAnimation, action.withAttentionAttractingAnimation)
                }
                is BetStateAction.HideCouponBar -> {
                    hideCouponBar(action.withAnimation)
                }
                is BetStateAction.PlayAttentionAttractingAnimation -> {
                    couponModeBar?.playAttentionAttractingAnimation()
                }
                is BetStateAction.ShowFastBetIndicator -> {
                    updateFastBetBarVisibility(
                            canBeVisibleByContainer = fastBetBarCanBeVisibleAccordingToContainer,
                            canBeVisibleByState = true
                    )
                }
                is BetStateAction.HideFastBetIndicator -> {
                    updateFastBetBarVisibility(
                            canBeVisibleByContainer = fastBetBarCanBeVisibleAccordingToContainer,
                            canBeVisibleByState = false
                    )
                }
            }
        }
    }

    /**
     * Stores the container flag, then re-evaluates the bar. It is shown with animation only if the
     * state flag also allows it, and otherwise hidden without animation. Neither path changes the
     * state flag.
     */
    private fun setCouponModeBarCanBeVisibleAccordingToContainer(canBeVisibleByContainer: Boolean) {
        couponModeBarCanBeVisibleAccordingToContainer = canBeVisibleByContainer
        if (canBeVisibleByContainer && couponModeBarCanBeVisibleAccordingToState) {
            showCouponBar(
                    withAnimation = true,
                    withAttentionAttractingAnimation = false,
                    triggeredByChangingModeBarContainerConstraint = true
            )
        } else {
            hideCouponBar(
                    withAnimation = false,
                    triggeredByChangingModeBarContainerConstraint = true
            )
        }
    }

    /**
     * Any running bar animation is cancelled first. Animation is used only if the container allows
     * the bar. Unless the call comes from the container rule, the state flag is set to true, and
     * visibility is updated before the animation starts so the bar is visible while sliding in.
     */
    private fun showCouponBar(
            withAnimation: Boolean,
            withAttentionAttractingAnimation: Boolean,
            triggeredByChangingModeBarContainerConstraint: Boolean = false
    ) {
        couponModeBar?.let {
            it.clearAnimation()
            if (withAnimation && couponModeBarCanBeVisibleAccordingToContainer) {
                // The enter animation runs for 200 ms, whatever duration the resource sets.
                val animation = AnimationUtils.loadAnimation(it.context, R.anim.enter_from_bottom)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        // The attention animation starts only after the enter animation ends.
                        if (withAttentionAttractingAnimation) {
                            it.playAttentionAttractingAnimation()
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                animation.duration = 200L

                // Флаг состояния не меняется, если показ вызван ограничением контейнера
                if (!triggeredByChangingModeBarContainerConstraint) {
                    couponModeBarCanBeVisibleAccordingToState = true
                }
                updateCouponBarVisibility(it)
                it.startAnimation(animation)
            } else {
                // Флаг состояния не меняется, если показ вызван ограничением контейнера
                if (!triggeredByChangingModeBarContainerConstraint) {
                    couponModeBarCanBeVisibleAccordingToState = true
                }
                updateCouponBarVisibility(it)
            }
        }
    }

    /**
     * With animation, the state flag and the visibility change are applied only when the exit
     * animation ends, so the bar stays visible while sliding out. Without animation, both change
     * immediately.
     */
    private fun hideCouponBar(
            withAnimation: Boolean,
            triggeredByChangingModeBarContainerConstraint: Boolean = false
    ) {
        couponModeBar?.let {
            it.clearAnimation()
            if (withAnimation) {
                // The exit animation also runs for 200 ms, overriding the resource duration.
                val animation = AnimationUtils.loadAnimation(it.context, R.anim.exit_to_bottom)
                animation.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {}

                    override fun onAnimationEnd(animation: Animation?) {
                        if (!triggeredByChangingModeBarContainerConstraint) {
                            couponModeBarCanBeVisibleAccordingToState = false
                        }
                        updateCouponBarVisibility(it)
                    }

                    override fun onAnimationRepeat(animation: Animation?) {}
                })
                animation.duration = 200L
                it.startAnimation(animation)
            } else {
                // Флаг состояния не меняется, если скрытие вызвано ограничением контейнера
                if (!triggeredByChangingModeBarContainerConstraint) {
                    couponModeBarCanBeVisibleAccordingToState = false
                }
                updateCouponBarVisibility(it)
            }
        }
    }

    /**
     * Shown fades the widget in through a 250 ms MaterialFade on its parent and passes it the
     * state. Hidden sets it to GONE without a transition. Any other state is ignored.
     */
    internal fun handleMakeDepositStateUpdate(state: MakeDepositStateVO) {
        val widget = makeDepositWidget ?: return
        if (state is MakeDepositStateVO.Shown) {
            // The delayed transition is started before the state and visibility change, so those
            // changes are the ones animated.
            TransitionManager.beginDelayedTransition(
                    widget.parent as ViewGroup,
                    MaterialFade().apply {
                        addTarget(widget)
                        duration = 250L
                    }
            )
            widget.acceptState(state)
            if (!widget.isVisible()) {
                widget.visibility = View.VISIBLE
            }
        } else if (state == MakeDepositStateVO.Hidden) {
            if (!widget.isGone()) {
                widget.visibility = View.GONE
            }
        }
    }

    /**
     * The bar is VISIBLE only when both flags allow it. Otherwise it is INVISIBLE, which keeps its
     * layout space and its measured height.
     */
    private fun updateCouponBarVisibility(couponModeBar: CouponModeBar) {
        if (couponModeBarCanBeVisibleAccordingToState && couponModeBarCanBeVisibleAccordingToContainer) {
            if (!couponModeBar.isVisible()) {
                couponModeBar.visibility = View.VISIBLE
            }
        } else {
            if (!couponModeBar.isInvisible()) {
                couponModeBar.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Both flags are overwritten before the check, so later calls that pass one flag unchanged see
     * the latest values.
     */
    private fun updateFastBetBarVisibility(
            canBeVisibleByContainer: Boolean,
            canBeVisibleByState: Boolean
    ) {
        fastBetBarCanBeVisibleAccordingToContainer = canBeVisibleByContainer
        fastBetBarCanBeVisibleAccordingToState = canBeVisibleByState
        if (canBeVisibleByContainer && canBeVisibleByState) {
            showFastBetIndicator()
        } else {
            hideFastBetIndicator()
        }
    }

    private fun handleFastBetIndicatorState(state: FastBetBarState) {
        fastBetBarWidget?.acceptState(state)
    }

    /**
     * The block given to show stores the bar's plain height without margins as fastBetBarHeight.
     * The widget is then made VISIBLE if it is not already.
     */
    private fun showFastBetIndicator() {
        fastBetBarWidget?.run {
            show {
                bottomBarsHeight.value = BottomBarsHeight(
                        couponBarHeight = bottomBarsHeight.value?.couponBarHeight ?: 0,
                        fastBetBarHeight = this.height,
                        unauthorizedControlsHeight = bottomBarsHeight.value?.unauthorizedControlsHeight ?: 0,
                        restrictionWidgetHeight = bottomBarsHeight.value?.restrictionWidgetHeight ?: 0
                )
            }
            if (!isVisible()) {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * The block given to hide stores a fastBetBarHeight of 0. The widget is then set to GONE if it
     * is not already.
     */
    private fun hideFastBetIndicator() {
        fastBetBarWidget?.run {
            hide {
                bottomBarsHeight.value = BottomBarsHeight(
                        couponBarHeight = bottomBarsHeight.value?.couponBarHeight ?: 0,
                        fastBetBarHeight = 0,
                        unauthorizedControlsHeight = bottomBarsHeight.value?.unauthorizedControlsHeight ?: 0,
                        restrictionWidgetHeight = bottomBarsHeight.value?.restrictionWidgetHeight ?: 0
                )
            }
        }
        fastBetBarWidget?.run {
            if (!isGone()) {
                visibility = View.GONE
            }
        }
    }

    /**
     * postValue delivers the new source asynchronously on the main thread. In-app popups for the
     * coupon screen are suspended while the sheet is expanded.
     */
    private fun onBottomSheetExpanded() {
        offsetSource.postValue(OffsetSource.BottomSheet)
        inAppMessagingPopupsUC?.suspendPopupsEmission(SuspendScreen.COUPON)
    }

    /**
     * Resets the sheet and hides its keyboard, tells the view model, moves the offset back to the
     * coupon bar and resumes the coupon-screen popups suspended in onBottomSheetExpanded.
     */
    private fun onBottomSheetHidden() {
        betBottomSheet?.let {
            it.resetState()
            it.hideKeyboard()
        }
        vmDelegate.notifyOnBottomSheetHidden()

        offsetSource.postValue(OffsetSource.CouponModeBar)
        inAppMessagingPopupsUC?.resumePopupsEmission(SuspendScreen.COUPON)
    }

    /**
     * Shares the coupon link as text/plain through a chooser titled from resources. The !! holds
     * because this handler is registered only inside the non-null betBottomSheet block.
     */
    private fun handleCouponShare(couponUri: Uri) {
        val couponUriString = couponUri.toString()
        betBottomSheet!!.let { betBottomSheet ->
            val context = betBottomSheet.context
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, couponUriString)
            sendIntent.type = "text/plain"
            val chooser = Intent.createChooser(sendIntent, context.getString(R.string.coupon_share_title))
            context.startActivity(chooser)
        }
    }

    /**
     * Adds the heights of the visible unauthorized-controls, fast-bet and restriction bars plus a
     * fixed dip(88), with the unauthorized-controls part reduced by dip(24). For example, with
     * controls of 100 and a fast bet of 60 both visible, the result is 100 - dip(24) + 60 +
     * dip(88). The coupon bar's own height is not included.
     */
    private fun calculateBottomMargin(bottomBarsInfo: BottomBarsHeight): Int {
        var coordinate = 0

        unauthorizedControlsWidget?.run {
                if (isVisible()) {
                    coordinate += bottomBarsInfo.unauthorizedControlsHeight - (context?.dip(24) ?: 0)
                }
            }

        fastBetBarWidget?.run {
                if (isVisible()) {
                    coordinate += bottomBarsInfo.fastBetBarHeight
                }
            }

        restrictionWidget?.run {
            if (isVisible()) {
                coordinate += bottomBarsInfo.restrictionWidgetHeight
            }
        }

        // The fixed term uses the unauthorized-controls widget's context, so without that widget
        // it adds 0.
        coordinate += unauthorizedControlsWidget?.context?.dip(88) ?: 0

        return coordinate
    }

    /**
     * Uses the coupon bar height alone, margins included.
     */
    private fun calculateAudioTranslationWidgetOffset(bottomBarsInfo: BottomBarsHeight): Int {
        return bottomBarsInfo.couponBarHeight
    }

    /**
     * Returns 0 while the unauthorized controls are visible, dip(24) while they are not, and 0
     * when the widget is absent.
     */
    private fun calculateLiveOnlyFilterPadding(): Int {
        return unauthorizedControlsWidget?.run {
                if (isVisible()) {
                    0
                } else {
                    context?.dip(24) ?: 0
                }
            } ?: 0
    }

    /**
     * Builds a dialog with a push-disabled title and one button that opens the push settings
     * screen.
     */
    private fun openPushSettingsDialog() {
        val dialogConfig = DialogContentConfig.Builder()
            .apply {
                setTitle(
                    title = IStringVO.Resource(
                        R.string.push_disabled_dialog_title,
                    ),
                )
                addPrimaryButton(
                    text = IStringVO.Resource(
                        R.string.push_disabled_dialog_button,
                    ),
                    onClick = {
                        router.openScreen(
                            payload = PushSettingsPayload(),
                        )
                    },
                )
            }
            .build()

        // The dialog is obtained and shown but not added to currentChildDialogs, so
        // setChildDialogsVisibility does not affect it.
        router
            .obtainDialog(
                PushSettingsDialogContentCreator(
                    dialogConfig = dialogConfig,
                ),
            )
            .show()
    }

    // endregion
}
