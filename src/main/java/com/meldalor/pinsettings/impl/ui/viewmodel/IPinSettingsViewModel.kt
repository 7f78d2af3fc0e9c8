package com.meldalor.pinsettings.impl.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.pinsettings.api.domain.data.PinTimeout
import com.meldalor.pinsettings.impl.ui.delegate.IBiometricVMDelegate
import com.meldalor.pinsettings.impl.ui.state.BiometricState
import com.meldalor.pinsettings.impl.ui.state.PinCodeState

/** The PIN settings screen: the PIN switch, the lock timeout and the biometric login switch. */
interface IPinSettingsViewModel : IViewModel, IBiometricVMDelegate, IFooterVMDelegate {
    val timeout: LiveData<PinTimeout>
    val biometricState: LiveData<BiometricState>
    val pinCodeState: LiveData<PinCodeState>

    /** Rereads the PIN and biometrics from the store (back from the PIN screens). */
    fun loadState()

    fun setPinTimeout(timeout: PinTimeout)

    fun disablePin()

    fun enableFingerprint(enable: Boolean)

    /** Starts the biometric lock after a failed biometric attempt. */
    fun updateBiometricsInfo()
}
