package com.meldalor.pinsettings.impl.ui.delegate

import androidx.lifecycle.LiveData
import com.meldalor.pinsettings.commons.ui.event.BiometricLockEvent
import com.meldalor.pinsettings.commons.utils.data.BiometricPromptResult

/** The view-model side of the biometric prompt: results in, lock events out. */
interface IBiometricVMDelegate {
    val biometricEvent: LiveData<BiometricLockEvent>

    fun handleBiometricResult(result: BiometricPromptResult)
}
