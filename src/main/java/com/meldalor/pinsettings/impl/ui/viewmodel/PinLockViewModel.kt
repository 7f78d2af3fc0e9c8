/*
 * Drives the PIN lock screen. Construction reads a required PinLockPayload from saved state, posts
 * the first biometric button state and tells the provider that the PIN screen was shown. Each
 * submitted PIN is checked by the inherited verifyCurrentPin. A correct PIN posts a success event,
 * can switch biometrics on and, for DISABLE_PIN, deletes the PIN. A wrong PIN posts a failure
 * event, and the third wrong PIN forces a sign-out. Both forced and manual sign-out end any active
 * session, delete the PIN and then post SignedOut. The delegate supplies the rest of the biometric
 * behaviour.
 */
package com.meldalor.pinsettings.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.pinsettings.api.domain.agent.IPinWasEnteredAgent
import com.meldalor.pinsettings.api.domain.provider.IPinCodeProvider
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.pinsettings.commons.ui.event.PinLockEvent
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate
import com.meldalor.pinsettings.impl.ui.state.BiometricLockState
import com.meldalor.responsiblegaming.api.domain.usecase.ISessionRestrictionUC
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException

@Suppress("UNCHECKED_CAST")
class PinLockViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    pinCodeProvider: IPinCodeProvider,
    sessionRestrictionUC: ISessionRestrictionUC,
    private val sessionWatcher: ISessionController.Watcher,
    private val sessionUpdater: ISessionController.Updater,
    private val pinCodeAgent: IPinWasEnteredAgent,
    biometricVMDelegate: IBiometricVMDelegate,
) : BasePinCodeViewModel(schedulerProvider, scopesProvider, pinCodeProvider, sessionRestrictionUC),
    IPinLockViewModel, IBiometricVMDelegate by biometricVMDelegate {

    /**
     * Construction fails with this exception when the "payload" key is absent, so later reads of
     * payload.type always have a value.
     */
    private val payload = savedStateHandle.get<PinLockPayload>("payload")
        ?: throw UninitializedPropertyAccessException(PinLockPayload::class.java.canonicalName + " missing")

    /**
     * Starts false and is set to true only by tryToEnableBiometrics. Nothing here resets it, so
     * one request applies to every later correct PIN.
     */
    private val rxShouldTryToEnableBiometrics = BehaviorRelay.createDefault(false)
    /**
     * Counts only wrong PINs and is not reset by a correct one. With the check in submitPin, the
     * first and second wrong entries post PinAuthenticationFailed, and the third makes the
     * pre-increment reach 3 and signs out.
     */
    private var authAttemptsCount = 0

    override val event = SingleLiveEvent<PinLockEvent>()
    override val biometricsState = MutableLiveData<BiometricLockState>()

    init {
        biometricsState.postValue(
            BiometricLockState(
                isEnableBiometrics = pinCodeProvider.isBiometricsEnabled,
                isShowBiometricsButton = pinCodeProvider.hasBiometricsEverBeenEnabled
            )
        )
        pinCodeProvider.notifyOnPinDisplayed()
    }

    override fun submitPin(pinValue: String) {
        val isCurrentPin = verifyCurrentPin(pinValue)
        // Biometrics are switched on after a correct PIN only if they were requested here and had
        // been enabled at some earlier point.
        val enableBiometrics = rxShouldTryToEnableBiometrics.value == true && pinCodeProvider.hasBiometricsEverBeenEnabled
        if (isCurrentPin) {
            event.postValue(PinLockEvent.PinAuthenticationSucceeded)
            if (enableBiometrics) {
                pinCodeProvider.enableBiometrics(enableBiometrics)
            }
            if (payload.type == PinLockPayload.Type.DISABLE_PIN) {
                pinCodeProvider.deletePin()
            }
        } else if (++authAttemptsCount >= 3) {
            signOut(PinLockEvent.SignedOut.Reason.TOO_MANY_AUTHENTICATION_ATTEMPTS)
        } else {
            event.postValue(PinLockEvent.PinAuthenticationFailed)
        }
    }

    override fun signOut() {
        signOut(PinLockEvent.SignedOut.Reason.MANUAL)
    }

    override fun tryToEnableBiometrics() {
        rxShouldTryToEnableBiometrics.accept(true)
    }

    override fun disableBiometrics() {
        val state = biometricsState.value
        // If biometricsState has no value yet, this posts null rather than a copy.
        biometricsState.postValue(state?.copy(isEnableBiometrics = false))
        pinCodeProvider.disableBiometrics()
    }

    override fun updateBiometricsLockTimeout() {
        pinCodeProvider.updateBiometricsLockTime()
    }

    override fun markAsUnlock() {
        pinCodeAgent.setPinWasEntered(true)
    }

    /**
     * With an active session, the session sign-out runs on the I/O scheduler. Its doAfterTerminate
     * deletes the PIN and posts SignedOut after it completes or fails. The subscription joins
     * onClearDisposables, so clearing the view model disposes it. Without a session, both steps
     * run at once.
     */
    private fun signOut(reason: PinLockEvent.SignedOut.Reason) {
        if (sessionWatcher.isSignedIn) {
            sessionUpdater.signOut()
                .doAfterTerminate {
                    pinCodeProvider.deletePin()
                    event.postValue(PinLockEvent.SignedOut(reason))
                }
                .subscribeOn(schedulersProvider.ioScheduler)
                .observeOn(schedulersProvider.uiScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        } else {
            pinCodeProvider.deletePin()
            event.postValue(PinLockEvent.SignedOut(reason))
        }
    }

    /**
     * Deletes the PIN only for DISABLE_PIN payloads, the same step submitPin takes after a correct
     * PIN.
     */
    override fun checkDisablePin() {
        if (payload.type == PinLockPayload.Type.DISABLE_PIN) {
            pinCodeProvider.deletePin()
        }
    }
}
