package com.meldalor.payments.impl.fon.ui.callback

/**
 * Told when the first deposit promo's help icon is tapped, with the promo's text for the current
 * currency and its rules link.
 */
interface IFirstDepositPromoCallback {
    fun onHelpClicked(text: String?, rulesUrlCaption: String?, rulesUrl: String?)
}
