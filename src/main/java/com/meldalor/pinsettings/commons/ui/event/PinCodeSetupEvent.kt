package com.meldalor.pinsettings.commons.ui.event

/** What the PIN setup screen is told as the setup goes on. */
sealed class PinCodeSetupEvent {
    /** The entered PIN is to be checked against the current one (change flow). */
    class VerifyPinCode(val pinValue: String) : PinCodeSetupEvent()
    object CurrentPinAccepted : PinCodeSetupEvent()
    object WrongCurrentPin : PinCodeSetupEvent()
    object NewUnconfirmedPinAccepted : PinCodeSetupEvent()
    object WrongConfirmationPin : PinCodeSetupEvent()
    object PinCodeSetUpComplete : PinCodeSetupEvent()
    object SignedOut : PinCodeSetupEvent()
}
