package com.meldalor.pinsettings.commons.ui.event

/** The outcome of a biometric prompt, as the lock screen reacts to it. */
sealed class BiometricLockEvent {
    object BiometricAuthenticationSucceeded : BiometricLockEvent()
    object BiometricAuthenticationFailed : BiometricLockEvent()
    object BiometricLockout : BiometricLockEvent()
    object BiometricPermanentLockout : BiometricLockEvent()
}
