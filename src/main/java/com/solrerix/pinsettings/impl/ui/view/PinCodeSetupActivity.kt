/*
 * Runs the PIN setup screen. It reads an optional payload from the launching intent, sets up the
 * close button, the description and the exit button, passes the payload to the view model, and
 * then reacts to its state and event streams. State changes set the title for each step and clear
 * the entered value. Events start pinEntriesWidget animations and block input through
 * isPinEditingAllowed until each animation's callback turns it back on. Completion returns
 * RESULT_OK with a "suggest_biometrics" extra, and sign-out simply finishes.
 */
package com.solrerix.pinsettings.impl.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.transition.TransitionManager
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.pinsettings.api.domain.data.PinPadElement
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.commons.ui.event.PinCodeSetupEvent
import com.meldalor.pinsettings.commons.ui.state.PinCodeSetupState
import com.meldalor.pinsettings.impl.R
import com.meldalor.pinsettings.impl.ui.viewmodel.IPinCodeSetupViewModel
import com.meldalor.pinsettings.impl.ui.viewmodel.PinCodeSetupViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Pin code setup screen activity.
 * */
@AndroidEntryPoint
class PinCodeSetupActivity : Hilt_PinCodeSetupActivity() {

    override val viewModelClass: KClass<PinCodeSetupViewModel>
        get() = PinCodeSetupViewModel::class

    @Inject
    lateinit var appMetaInfo: IAppMetaInfo

    /**
     * Lazy, so the intent is read only after the activity exists. It is null when the extras or
     * the key are missing, and then every payload?. check below counts as "not caused by
     * inactivity".
     */
    private val payload: PinCodeSetupPayload? by lazy {
        intent.extras?.getParcelable(PAYLOAD_KEY)
    }

    override fun shouldShowLogoutButton(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fingerprint option is always hidden on this screen.
        with(pinFingerprint) {
            if (!isGone) {
                visibility = View.GONE
            }
        }
        // Clicks go through onBackPressed, so the close button follows the same inactivity and
        // sign-out rules as the system back action.
        with(closeBtn) {
            if (isClosable) {
                if (!isVisible) visibility = View.VISIBLE
            } else {
                if (!isGone) visibility = View.GONE
            }
            setOnClickListener {
                onBackPressed()
            }
        }
        // The payload reaches the view model before the observers below are attached.
        viewModel.initializeWithPayload(payload)
        if (payload?.isCausedByUserInactivity == true) {
            pinCodeDescription.setText(R.string.notification_logout_due_to_session_expiration_create_pin)
            pinCodeDescription.setTextColorAttr(R.attr.color_accent_negative_100)
            if (!pinCodeDescription.isVisible) pinCodeDescription.visibility = View.VISIBLE
        } else {
            if (!pinCodeDescription.isGone) pinCodeDescription.visibility = View.GONE
        }
        // The exit button appears only for the FON_GR app variant.
        pinPad.showExitButton(appMetaInfo.appVariant == AppVariant.FON_GR)
        viewModel.state.observe(this, ::handleState)
        viewModel.event.observe(this, ::handleEvent)
    }

    /**
     * When the screen was opened because of user inactivity, back does nothing, so the user must
     * finish setup. On a non-closable screen, leaving signs the user out first.
     */
    override fun onBackPressed() {
        if (payload?.isCausedByUserInactivity != true) {
            if (isClosable) {
                super.onBackPressed()
            } else {
                viewModel.signOut()
                super.onBackPressed()
            }
        }
    }

    /**
     * SignOut is handled here only when the superclass did not handle it, and only that case
     * returns true.
     */
    override fun handlePinPadElementClick(pinPadElement: PinPadElement): Boolean {
        val isHandled = super.handlePinPadElementClick(pinPadElement)
        if (!isHandled && pinPadElement == PinPadElement.SignOut) {
            viewModel.signOut()
            return true
        }
        return false
    }

    /**
     * Each waiting step sets its title and clears the entered value, so the new step starts with
     * an empty entry. Any other state leaves the UI unchanged.
     */
    private fun handleState(state: PinCodeSetupState) {
        when (state) {
            PinCodeSetupState.WaitingForCurrentPin -> {
                pinCodeTitle.text = getString(R.string.pin_settings_enter_old_pin_code)
                viewModel.setPinValue("")
            }
            PinCodeSetupState.WaitingForNewPin -> {
                pinCodeTitle.text = getString(R.string.pin_settings_create_pin_code)
                viewModel.setPinValue("")
            }
            PinCodeSetupState.WaitingForNewPinConfirmation -> {
                pinCodeTitle.text = getString(R.string.pin_settings_repeat_pin_code)
                viewModel.setPinValue("")
            }
            else -> Unit
        }
    }

    private fun handleEvent(event: PinCodeSetupEvent) {
        when (event) {
            // Input stays locked while the widget animates. The callback fades the title back in
            // and unlocks input.
            PinCodeSetupEvent.CurrentPinAccepted -> {
                isPinEditingAllowed = false
                if (!pinCodeTitle.isInvisible) pinCodeTitle.visibility = View.INVISIBLE
                pinEntriesWidget.notifyOnCurrentPinAccepted {
                    TransitionManager.beginDelayedTransition(pinCodeRoot)
                    if (!pinCodeTitle.isVisible) pinCodeTitle.visibility = View.VISIBLE
                    isPinEditingAllowed = true
                }
            }
            // Vibrates, then clears the wrong entry only after the error animation ends. Input
            // stays blocked in the meantime.
            PinCodeSetupEvent.WrongCurrentPin -> {
                performVibrationFeedback()
                isPinEditingAllowed = false
                pinEntriesWidget.notifyOnError {
                    viewModel.setPinValue("")
                    isPinEditingAllowed = true
                }
            }
            PinCodeSetupEvent.NewUnconfirmedPinAccepted -> {
                isPinEditingAllowed = false
                if (!pinCodeTitle.isInvisible) pinCodeTitle.visibility = View.INVISIBLE
                pinEntriesWidget.notifyOnNewUnconfirmedPinAccepted {
                    TransitionManager.beginDelayedTransition(pinCodeRoot)
                    if (!pinCodeTitle.isVisible) pinCodeTitle.visibility = View.VISIBLE
                    isPinEditingAllowed = true
                }
            }
            // Same as a wrong current PIN, but the title is also hidden during the error animation
            // and then brought back with a transition.
            PinCodeSetupEvent.WrongConfirmationPin -> {
                performVibrationFeedback()
                isPinEditingAllowed = false
                if (!pinCodeTitle.isInvisible) pinCodeTitle.visibility = View.INVISIBLE
                pinEntriesWidget.notifyOnError {
                    TransitionManager.beginDelayedTransition(pinCodeRoot)
                    if (!pinCodeTitle.isVisible) pinCodeTitle.visibility = View.VISIBLE
                    viewModel.setPinValue("")
                    isPinEditingAllowed = true
                }
            }
            // Input stays blocked for good. The title, description and fingerprint fade out, and
            // the extra checks turn only VISIBLE views INVISIBLE, so views that are GONE stay
            // GONE.
            PinCodeSetupEvent.PinCodeSetUpComplete -> {
                isPinEditingAllowed = false
                TransitionManager.beginDelayedTransition(pinCodeRoot)
                if (!pinCodeTitle.isInvisible) pinCodeTitle.visibility = View.INVISIBLE
                if (pinCodeDescription.visibility == View.VISIBLE) {
                    if (!pinCodeDescription.isInvisible) pinCodeDescription.visibility = View.INVISIBLE
                }
                if (pinFingerprint.visibility == View.VISIBLE) {
                    if (!pinFingerprint.isInvisible) pinFingerprint.visibility = View.INVISIBLE
                }
                pinEntriesWidget.notifyOnNewConfirmedPinAccepted {
                    // The extra is true only for an inactivity-caused payload. A null payload
                    // gives false.
                    val intent = Intent()
                        .putExtra("suggest_biometrics", payload?.isCausedByUserInactivity == true)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
            PinCodeSetupEvent.SignedOut -> {
                finish()
            }
            else -> Unit
        }
    }

    /**
     * A null payload gives false. For example, CREATE_PIN on FON_GR gives false, so the close
     * button is gone and leaving signs the user out. CHANGE_PIN is always closable.
     */
    private val isClosable: Boolean
        get() = when (payload?.type ?: return false) {
            PinCodeSetupPayload.Type.CREATE_PIN -> {
                appMetaInfo.appVariant != AppVariant.FON_GR
            }
            PinCodeSetupPayload.Type.CHANGE_PIN -> true
        }

    companion object {
        const val PAYLOAD_KEY: String = "payload"
    }
}
