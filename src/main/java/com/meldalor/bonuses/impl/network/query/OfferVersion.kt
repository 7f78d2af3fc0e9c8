package com.meldalor.bonuses.impl.network.query

/** An offer the app holds and the version it holds it at. */
data class OfferVersion(
    val offerId: String,
    val offerVersion: String,
)
