package ru.zalvovik.mobile.paymentsdk.internal.feature.cards.data

import kotlinx.serialization.Serializable

/** Starts a payment with a saved card (its pocket), confirmed by the card's CVV (none for a withdrawal to the card). */
@Serializable
internal data class SavedCardRequest(
    val cardId: String?,
    val pocketCode: String,
    val cvv: String?,
    val anonymousToken: String?,
)
