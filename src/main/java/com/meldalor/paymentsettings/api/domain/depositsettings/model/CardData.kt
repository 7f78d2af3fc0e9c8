package com.meldalor.paymentsettings.api.domain.depositsettings.model

/** A saved card of the client's card wallet: its mask (the card's id in the wallet calls), holder, name, expiry and favourite flag. */
data class CardData(
    val mask: String,
    val cardholderName: String?,
    val name: String?,
    val expirationMonth: Int,
    val expirationYear: Int,
    val isFavorite: Boolean,
)
