/*
 * Lists the inputs the router accepts; each event is honoured only in certain states, and
 * ShowDialog carries its dialog creator and cancel flag straight into the matching action.
 */
package com.meldalor.paymentsettings.commons.domain.routing

import com.meldalor.dialog.android.api.IDialogContentCreator

sealed class DepositSettingsRoutingEvent {
    object ShowSettingsScreen : DepositSettingsRoutingEvent()
    object ShowNewCardWalletScreen : DepositSettingsRoutingEvent()
    object GoBack : DepositSettingsRoutingEvent()
    class ShowDialog(
        val dialogCreator: IDialogContentCreator<*>,
        val terminateOnCancel: Boolean
    ) : DepositSettingsRoutingEvent()
    object DismissDialog : DepositSettingsRoutingEvent()
}
