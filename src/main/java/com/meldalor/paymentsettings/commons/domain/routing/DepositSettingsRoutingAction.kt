/*
 * Lists the navigation commands the router emits in bundles: opening the settings or new-card
 * wallet screen, popping the back stack inside or outside the flow, and showing or dismissing a
 * dialog.
 */
package com.meldalor.paymentsettings.commons.domain.routing

import com.meldalor.dialog.android.api.IDialogContentCreator

sealed class DepositSettingsRoutingAction {
    object OpenSettingsScreen : DepositSettingsRoutingAction()
    object OpenNewCardWalletScreen : DepositSettingsRoutingAction()
    object PopBackStackInternally : DepositSettingsRoutingAction()
    object PopBackStackExternally : DepositSettingsRoutingAction()
    class ShowDialog(
        val dialogCreator: IDialogContentCreator<*>,
        val terminateOnCancel: Boolean
    ) : DepositSettingsRoutingAction()
    object DismissDialog : DepositSettingsRoutingAction()
}
