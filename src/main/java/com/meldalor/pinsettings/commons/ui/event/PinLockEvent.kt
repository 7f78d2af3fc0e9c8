package com.meldalor.pinsettings.commons.ui.event

/** What the PIN lock screen is told after a PIN was submitted or the user was signed out. */
sealed class PinLockEvent {
    object PinAuthenticationSucceeded : PinLockEvent()
    object PinAuthenticationFailed : PinLockEvent()

    class SignedOut(val reason: Reason) : PinLockEvent() {
        enum class Reason {
            MANUAL,
            TOO_MANY_AUTHENTICATION_ATTEMPTS,
        }
    }
}
