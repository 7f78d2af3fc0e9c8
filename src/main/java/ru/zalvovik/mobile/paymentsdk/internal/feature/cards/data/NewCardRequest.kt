package ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data

import kotlinx.serialization.Serializable

/** Starts a payment with a card typed in by the customer; [saveCard] keeps it for later payments. */
@Serializable
internal data class NewCardRequest(
    val channelId: String,
    val cardNumber: String,
    val cvv: String,
    val cardHolder: String?,
    val expirationMonth: Int,
    val expirationYear: Int,
    val saveCard: Boolean,
    val cybertonicaToken: String?,
    val mobilePhone: String?,
)
