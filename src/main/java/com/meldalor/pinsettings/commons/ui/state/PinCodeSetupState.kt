/*
 * Lists the steps of the PIN setup flow as singleton objects, so the steps carry no data and are
 * compared by identity.
 */
package com.meldalor.pinsettings.commons.ui.state

/** The step the PIN setup screen shows. */
sealed class PinCodeSetupState {
    object Idle : PinCodeSetupState()
    object WaitingForCurrentPin : PinCodeSetupState()
    object WaitingForNewPin : PinCodeSetupState()
    object WaitingForNewPinConfirmation : PinCodeSetupState()
    object Loading : PinCodeSetupState()
    object Results : PinCodeSetupState()
}
