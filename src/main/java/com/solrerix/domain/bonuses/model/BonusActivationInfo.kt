package com.solrerix.domain.bonuses.model

/** An activated bonus: how it went and, when it started a progress, the promo of that progress. */
data class BonusActivationInfo(
    val status: UseBonusStatus,
    val promoId: String?,
)
