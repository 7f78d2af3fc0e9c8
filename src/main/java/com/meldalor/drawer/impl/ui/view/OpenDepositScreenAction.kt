/*
 * Opens the deposit payment screen through the drawer fragment, passing DepositFromScreen.profil
 * as the screen it was opened from.
 */
package com.meldalor.drawer.impl.ui.view

import com.meldalor.payments.api.ui.data.PaymentPayload

class OpenDepositScreenAction(
    private val fragment: DrawerFragment
) : () -> Unit {

    override fun invoke() {
        fragment.openScreen(
            PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.profil)
        )
    }
}
