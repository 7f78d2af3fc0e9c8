// Stand-in for the card-wallet app's client SDK (Mir Pay SDK), which Maven Central does not serve:
// ru.jalnovio.mirpay.sdk.data.model.payment.MerchantToken.
package ru.jalnovio.mirpay.sdk.data.model.payment

data class MerchantToken(val value: String)
