/*
 * Connects a bet bottom sheet widget to its view-model delegate and the router. Widget callbacks
 * are forwarded to the delegate or turned into screen navigation, and the delegate's LiveData
 * streams are pushed back into the widget through acceptState. The sheet's BottomSheetBehavior is
 * resolved once at construction, and the sheet is expanded from init before observe is called.
 * When no sheet is passed, the listeners, observers and show/hide calls do nothing, and the offset
 * stays at 0.
 */
package com.meldalor.superexpress.impl.fon.ui.delegate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.solrerix.ui.core.common.ext.hideKeyboard
import com.meldalor.navigation.api.IRouter
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetBottomSheet
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN

internal class BottomSheetSuperexpressBetViewDelegate(
    private val router: IRouter,
    private val vmDelegate: IBottomSheetSuperexpressBetVMDelegate,
    private val betBottomSheet: SuperexpressBetBottomSheet?
) : IBottomSheetSuperexpressBetViewDelegate {

    /**
     * Null when there is no sheet. BottomSheetBehavior.from throws if the view's layout params do
     * not carry a BottomSheetBehavior, as happens when it is not a child of a CoordinatorLayout.
     */
    private val betBottomSheetBehavior = betBottomSheet?.let {
        BottomSheetBehavior.from(it)
    }

    /**
     * The fixed fallback of 0 lets callers always observe a non-null stream, even without a sheet.
     */
    override val suggestedOffsetForUnderlyingView: LiveData<Int> =
        betBottomSheet?.suggestedOffsetForUnderlyingView ?: MutableLiveData(0)

    /**
     * Property initializers run in declaration order before this block, so betBottomSheetBehavior
     * is already set here. Moving init above it would expand nothing.
     */
    init {
        showBottomSheet()
    }

    override fun observe(lifecycleOwner: LifecycleOwner) {
        betBottomSheet?.run {
            setOnValueChangedListener(vmDelegate::notifyOnStakeChange)
            setOnBetResultAcknowledgedListener(vmDelegate::acknowledgeBetResult)
            setOnCarouselItemClickListener(vmDelegate::selectCarouselItem)
            setOnAlertClickListener { router.openScreen(it) }
            // The keyboard is hidden before placeBet, so it is gone by the time the delegate
            // reacts to the bet.
            setOnPlaceBetListener {
                hideKeyboard()
                vmDelegate.placeBet()
            }
            // Inside run, this is the sheet, so the qualified call is needed to reach the
            // delegate's own hide method.
            setOnHideBetListener { this@BottomSheetSuperexpressBetViewDelegate.hideBetBottomSheet() }
            setOnSignUpListener { vmDelegate.signUp() }
            setOnSignInListener { router.openScreen(SignInPayload()) }
            setOnMakeDepositClickListener {
                router.openScreen(
                    PaymentPayload.deposit(
                        fromScreen = PaymentPayload.DepositFromScreen.sheet
                    )
                )
            }

            // Each stream feeds its own acceptState overload on the sheet, and stops when
            // lifecycleOwner is destroyed.
            vmDelegate.bottomSheetState.observe(lifecycleOwner) {
                acceptState(it)
            }
            vmDelegate.superexpressBetInfoState.observe(lifecycleOwner) {
                acceptState(it)
            }
            vmDelegate.carouselState.observe(lifecycleOwner) {
                acceptState(it)
            }
            vmDelegate.inputState.observe(lifecycleOwner) {
                acceptState(it)
            }
            vmDelegate.alertState.observe(lifecycleOwner) {
                acceptState(it)
            }
            vmDelegate.openScreenEvent.observe(lifecycleOwner) { event ->
                router.openScreen(event)
            }
        }
    }

    /**
     * isHideable is false so the user cannot swipe the sheet away while it is expanded.
     */
    override fun showBottomSheet() {
        betBottomSheetBehavior?.apply {
            isFitToContents = true
            isHideable = false
            state = STATE_EXPANDED
        }
    }

    /**
     * The behavior does not accept STATE_HIDDEN while isHideable is false, so the flag is enabled
     * first.
     */
    override fun hideBetBottomSheet() {
        betBottomSheetBehavior?.apply {
            isHideable = true
            state = STATE_HIDDEN
        }
    }
}
