package com.meldalor.pinsettings.impl.ui.delegate

/** The screen side of the biometric prompt: show it, cancel it, or switch between the two. */
interface IBiometricViewDelegate {
    fun authenticateWithBiometric()

    fun cancelBiometricAuthentication()

    fun toggleBiometricAuthentication()
}
