/*
 * Runs the PIN lock screen on top of BasePinCodeActivity and takes its mode from the parcelable
 * payload in the intent extras. onCreate sets the title, the close button and the fingerprint
 * button, builds the biometric delegate over the view model, and then observes the view model's
 * biometric state and events. A fresh start with biometrics on opens the biometric prompt at once.
 * Each outcome arrives as a view model event or a delegate callback: it first blocks further PIN
 * input through isPinEditingAllowed, then lets the entries widget play its animation, and only
 * then sets the activity result and finishes.
 */
package com.solrerix.pinsettings.impl.ui.view

import android.os.Bundle
import android.view.View
import com.meldalor.navigation.api.IRouter
import com.meldalor.pinsettings.api.domain.data.PinPadElement
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.pinsettings.commons.ui.event.PinLockEvent
import com.meldalor.pinsettings.commons.utils.BiometricHelper
import com.meldalor.pinsettings.impl.R
import com.meldalor.pinsettings.impl.ui.delegate.BiometricViewDelegate
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricViewDelegate
import com.meldalor.pinsettings.impl.ui.state.BiometricLockState
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinLockViewModel
import com.meldalor.pinsettings.impl.ui.viewmodel.PinLockViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * PIN lock screen: unlocks the app after the user was away ([PinLockPayload.Type.UNLOCK]), or
 * confirms the PIN before it is switched off ([PinLockPayload.Type.DISABLE_PIN]). A correct PIN or
 * biometric finishes it with RESULT_OK; three wrong PINs or the pad's sign-out key sign the user
 * out and finish it with [RESULT_SIGNED_OUT], which the main screen answers with sign-in.
 */
@AndroidEntryPoint
class PinLockActivity : Hilt_PinLockActivity() {

    /**
     * The concrete view model class behind the IPinLockViewModel that the base class is typed on.
     */
    override val viewModelClass: KClass<PinLockViewModel>
        get() = PinLockViewModel::class

    @Inject
    lateinit var router: IRouter

    /**
     * Assigned in onCreate before any observer or click listener that uses it is registered, so
     * those can rely on it being set.
     */
    private lateinit var biometricDelegate: IBiometricViewDelegate

    /**
     * Read once, on first use. It is null when the intent has no extras or nothing under
     * PAYLOAD_KEY; the screen is then neither closable nor shows the sign-out key.
     */
    private val payload: PinLockPayload? by lazy {
        intent.extras?.getParcelable(PAYLOAD_KEY)
    }

    /** An unlock cannot be skipped; confirming a PIN switch-off can be cancelled. */
    private val isClosable: Boolean
        get() = payload?.type == PinLockPayload.Type.DISABLE_PIN

    /**
     * A missing payload, or a null flag, counts as not allowed.
     */
    override fun shouldShowLogoutButton(): Boolean = payload?.isSignOutAllowed == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pinCodeTitle.setText(R.string.pin_lock_enter_pin_code)
        pinCodeDescription.visibility = View.GONE
        // Only a DISABLE_PIN lock shows the close button. It goes through onBackPressed, so the
        // button and the back key behave the same.
        closeBtn.visibility = if (isClosable) View.VISIBLE else View.GONE
        closeBtn.setOnClickListener { onBackPressed() }

        // On a biometric lockout the view model updates its lock timeout and turns biometrics off,
        // so the PIN pad is left as the way in.
        biometricDelegate = BiometricViewDelegate(
            activity = this,
            vmDelegate = viewModel,
            biometricHelper = BiometricHelper(),
            lifecycleOwner = this,
            onSuccess = ::onBiometricSuccess,
            onLockout = {
                viewModel.updateBiometricsLockTimeout()
                viewModel.disableBiometrics()
            },
        )
        pinFingerprint.setOnClickListener {
            // Biometrics that are off are switched on by the next correct PIN.
            if (viewModel.biometricsState.value?.isEnableBiometrics == true) {
                biometricDelegate.toggleBiometricAuthentication()
            } else {
                viewModel.tryToEnableBiometrics()
            }
        }

        viewModel.biometricsState.observe(this, ::handleBiometricsState)
        viewModel.event.observe(this, ::handleEvent)
        // The prompt opens only on a fresh start, because savedInstanceState is non-null after a
        // configuration change. The check reads the state's current value, so no prompt opens if
        // the view model has not set a value yet.
        if (savedInstanceState == null && viewModel.biometricsState.value?.isEnableBiometrics == true) {
            biometricDelegate.authenticateWithBiometric()
        }
    }

    override fun onBackPressed() {
        if (isClosable) {
            super.onBackPressed()
        } else {
            // The lock stays over the app: back leaves the app instead of opening it.
            moveTaskToBack(true)
        }
    }

    /**
     * The base class handles the key first. Only a SignOut key it left unhandled asks the view
     * model to sign out, and the click is then reported as handled; the outcome comes back later
     * as a SignedOut event.
     */
    override fun handlePinPadElementClick(pinPadElement: PinPadElement): Boolean {
        val isHandled = super.handlePinPadElementClick(pinPadElement)
        if (!isHandled && pinPadElement == PinPadElement.SignOut) {
            viewModel.signOut()
            return true
        }
        return isHandled
    }

    /**
     * A null state hides the button too.
     */
    private fun handleBiometricsState(state: BiometricLockState?) {
        pinFingerprint.visibility = if (state?.isShowBiometricsButton == true) View.VISIBLE else View.GONE
    }

    private fun handleEvent(event: PinLockEvent) {
        when (event) {
            // Input is blocked and any running biometric prompt is cancelled before the success
            // animation. unlock() runs from the widget's callback.
            PinLockEvent.PinAuthenticationSucceeded -> {
                isPinEditingAllowed = false
                biometricDelegate.cancelBiometricAuthentication()
                pinEntriesWidget.notifyOnAuthenticationSucceeded { unlock() }
            }
            // The device vibrates and input stays blocked during the error animation. The callback
            // then clears the entered PIN and allows input again.
            PinLockEvent.PinAuthenticationFailed -> {
                performVibrationFeedback()
                isPinEditingAllowed = false
                pinEntriesWidget.notifyOnError {
                    viewModel.setPinValue("")
                    isPinEditingAllowed = true
                }
            }
            is PinLockEvent.SignedOut -> {
                // Only TOO_MANY_AUTHENTICATION_ATTEMPTS plays the error form of the sign-out
                // animation; any other reason plays the plain form. In both cases the title is
                // hidden, and the activity finishes with RESULT_SIGNED_OUT once the animation
                // ends.
                isPinEditingAllowed = false
                performTransition { pinCodeTitle.visibility = View.INVISIBLE }
                pinEntriesWidget.notifyOnSignOut(
                    isTriggeredByError = event.reason == PinLockEvent.SignedOut.Reason.TOO_MANY_AUTHENTICATION_ATTEMPTS
                ) {
                    setResult(RESULT_SIGNED_OUT)
                    finish()
                }
            }
        }
    }

    /**
     * Biometric success takes the same animation and unlock path as a correct PIN, with
     * checkDisablePin called on the view model first.
     */
    private fun onBiometricSuccess() {
        isPinEditingAllowed = false
        viewModel.checkDisablePin()
        pinEntriesWidget.notifyOnAuthenticationSucceeded { unlock() }
    }

    /**
     * The view model marks the app as unlocked before RESULT_OK is set and the activity finishes.
     */
    private fun unlock() {
        viewModel.markAsUnlock()
        setResult(RESULT_OK)
        finish()
    }

    companion object {
        /**
         * The extras key that onCreate's payload lookup reads the PinLockPayload from.
         */
        const val PAYLOAD_KEY: String = "payload"

        /** The result the main screen answers by opening sign-in. */
        const val RESULT_SIGNED_OUT: Int = 4
    }
}
