/*
 * Defines two offer variants sharing common fields; callers branch on BonusOffer or PromoOffer to
 * reach the identifiers specific to each.
 */
package com.solrerix.domain.bonuses.model

import java.math.BigDecimal

/**
 * Because the class is sealed, a when over Offer that lists both nested subclasses is exhaustive
 * without an else branch.
 */
sealed class Offer {

    abstract val offerId: String

    abstract val title: String

    abstract val subTitle: String?

    abstract val minDepositSum: BigDecimal?

    abstract val expireTimeMillis: Long?

    abstract val offerIconUrl: String?

    abstract val isDepositPaySystemsEnabled: Boolean

    /**
     * Nothing here ties this list to isDepositPaySystemsEnabled; the two are independent values.
     */
    abstract val depositPaySystems: List<String>

    /**
     * Only this variant carries a bonus amount, and unlike minDepositSum it cannot be null.
     */
    data class BonusOffer(
        override val offerId: String,
        val bonusId: String,
        override val title: String,
        override val subTitle: String?,
        override val minDepositSum: BigDecimal?,
        val bonusSum: BigDecimal,
        override val expireTimeMillis: Long?,
        override val offerIconUrl: String?,
        override val isDepositPaySystemsEnabled: Boolean,
        override val depositPaySystems: List<String>
    ) : Offer()

    data class PromoOffer(
        override val offerId: String,
        override val title: String,
        override val subTitle: String?,
        val actionId: String,
        val actionPromoId: String,
        override val minDepositSum: BigDecimal?,
        override val expireTimeMillis: Long?,
        override val offerIconUrl: String?,
        override val isDepositPaySystemsEnabled: Boolean,
        override val depositPaySystems: List<String>
    ): Offer()
}
