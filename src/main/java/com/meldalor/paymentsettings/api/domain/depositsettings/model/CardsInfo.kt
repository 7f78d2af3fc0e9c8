package com.meldalor.paymentsettings.api.domain.depositsettings.model

/** The card wallet's information text, as the server gives it. */
data class CardsInfo(
    val text: String?,
)
