/*
 * Opens the favourite sums settings as a dialog screen, with the sheet built from the screen's
 * payload.
 */
package com.meldalor.payments.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.ui.view.PaymentsFavSumsSettingsDialogFragment

/** The favourite sums settings sheet, over the deposit or withdrawal form. */
class PaymentsFavSumsScreen(payload: PaymentsFavSumsPayload) :
    BaseDialogScreen<PaymentsFavSumsSettingsDialogFragment, PaymentsFavSumsPayload>(payload) {

    /**
     * Each call builds a new sheet that carries the payload in its arguments.
     */
    override fun getDialogFragment(payload: PaymentsFavSumsPayload) = PaymentsFavSumsSettingsDialogFragment.instantiate(payload)
}
