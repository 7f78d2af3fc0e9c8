package com.meldalor.pinsettings.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.pinsettings.commons.ui.event.PinLockEvent
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate
import com.meldalor.pinsettings.impl.ui.state.BiometricLockState

interface IPinLockViewModel : IBasePinCodeViewModel, IBiometricVMDelegate {
    val event: LiveData<PinLockEvent>
    val biometricsState: LiveData<BiometricLockState>

    fun signOut()

    fun tryToEnableBiometrics()

    fun disableBiometrics()

    fun updateBiometricsLockTimeout()

    /** Marks the PIN as entered for this visit to the app. */
    fun markAsUnlock()

    /** On a PIN-disabling lock screen, removes the PIN. */
    fun checkDisablePin()
}
