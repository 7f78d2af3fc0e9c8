package com.meldalor.pinsettings.impl.ui.state

/** The PIN part of the settings: whether the PIN onboarding is shown, and whether a PIN is set. */
data class PinCodeState(
    val isVisibleOnBoarding: Boolean,
    val isEnabled: Boolean,
)
