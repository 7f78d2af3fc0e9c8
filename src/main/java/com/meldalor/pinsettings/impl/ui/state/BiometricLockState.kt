package com.meldalor.pinsettings.impl.ui.state

/** Whether the lock screen offers the biometric unlock and shows its button. */
data class BiometricLockState(
    val isEnableBiometrics: Boolean,
    val isShowBiometricsButton: Boolean,
)
