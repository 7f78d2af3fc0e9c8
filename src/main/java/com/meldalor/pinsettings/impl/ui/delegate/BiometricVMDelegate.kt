/*
 * Turns each biometric prompt result into a lock event posted on LiveData, so a view-side observer
 * such as BiometricViewDelegate can react to it on the main thread.
 */
package com.meldalor.pinsettings.impl.ui.delegate

import androidx.lifecycle.MutableLiveData
import com.meldalor.pinsettings.commons.ui.event.BiometricLockEvent
import com.meldalor.pinsettings.commons.utils.data.BiometricPromptResult
import javax.inject.Inject

class BiometricVMDelegate @Inject constructor() : IBiometricVMDelegate {

    /**
     * Fed with postValue, so results may arrive from any thread; LiveData keeps only the latest
     * pending value, so two results posted before delivery reach observers as the last one.
     */
    override val biometricEvent = MutableLiveData<BiometricLockEvent>()

    override fun handleBiometricResult(result: BiometricPromptResult) {
        when (result) {
            is BiometricPromptResult.AuthenticationSucceeded -> {
                biometricEvent.postValue(BiometricLockEvent.BiometricAuthenticationSucceeded)
            }
            is BiometricPromptResult.AuthenticationFailed -> {
                biometricEvent.postValue(BiometricLockEvent.BiometricAuthenticationFailed)
            }
            is BiometricPromptResult.Lockout -> {
                biometricEvent.postValue(BiometricLockEvent.BiometricLockout)
            }
            is BiometricPromptResult.PermanentLockout -> {
                biometricEvent.postValue(BiometricLockEvent.BiometricPermanentLockout)
            }
            is BiometricPromptResult.UnknownError -> {
                // Unknown errors are ignored
            }
        }
    }
}
