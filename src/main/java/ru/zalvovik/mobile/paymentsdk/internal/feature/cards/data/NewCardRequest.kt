package ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data

import kotlinx.serialization.Serializable

/**
 * Starts a payment with a card typed in by the customer; [saveCard] keeps it for later payments. A
 * withdrawal to the card has no expiry or CVV and is confirmed by the [smsCode] sent to the customer.
 */
@Serializable
internal data class NewCardRequest(
    val channelId: String,
    val cardNumber: String,
    val cvv: String?,
    val cardHolder: String?,
    val expirationMonth: Int?,
    val expirationYear: Int?,
    val saveCard: Boolean,
    val cybertonicaToken: String?,
    val mobilePhone: String?,
    val smsCode: String? = null,
)
