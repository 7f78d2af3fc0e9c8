package com.meldalor.pinsettings.impl.ui.viewmodel

/**
 * What the PIN settings know of biometric login: the user's choice, whether it is locked after
 * failed attempts, and whether the app (not the user) turned it on.
 */
data class BiometricInfo(
    val isEnabled: Boolean,
    val isLockedByTimeout: Boolean,
    val isSetProgrammatically: Boolean,
)
