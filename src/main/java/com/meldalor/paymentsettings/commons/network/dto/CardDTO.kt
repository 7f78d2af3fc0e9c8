package com.meldalor.paymentsettings.commons.network.dto

/** A saved card as `cards/load` lists it. */
class CardDTO(
    val mask: String?,
    val cardholderName: String?,
    val cardName: String?,
    val cardMonth: String?,
    val cardYear: String?,
    val isFavorite: Boolean?,
)
