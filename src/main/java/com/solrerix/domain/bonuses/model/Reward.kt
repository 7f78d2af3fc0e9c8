/*
 * Models three reward kinds as cases of a sealed base that holds the shared id and expiry time.
 * Each case fixes isActive from its own status once, when it is built, so copy() with a new status
 * yields a fresh value.
 */
package com.solrerix.domain.bonuses.model

import java.math.BigDecimal

/**
 * Base model for any type of rewards
 */
sealed class Reward(
    open val id: String,
    open val expireTimeMillis: Long,
) {

    /**
     *  Should be calculated by reward status
     */
    abstract val isActive: Boolean

    data class Bonus(
        override val id: String,
        val isSport: Boolean,
        val isCasino: Boolean,
        val status: BonusStatus,
        val value: BigDecimal,
        val title: String?,
        val imgUrl: String?,
        val fullDescription: String?,
        val fullRulesUrl: String?,
        override val expireTimeMillis: Long,
        val bannerSetting: BannerSettings?,
        val offer: Offer.BonusOffer?,
        val byDepositEnabled: Boolean,
        val statusTimeMillis: Long?,
    ) : Reward(id, expireTimeMillis) {

        /**
         * UNKNOWN counts as active, alongside ACTIVE and both winback states; any other status
         * gives false.
         */
        override val isActive: Boolean =
            listOf(
                BonusStatus.ACTIVE,
                BonusStatus.WINBACK_START,
                BonusStatus.IN_ORDER_FOR_WINBACK,
                BonusStatus.UNKNOWN
            ).contains(status)

        /**
         * imageUrl defaults to null, so callers may leave it out, while backgroundColor is an Int.
         */
        data class BannerSettings(
            val title: String?,
            val iconUrl: String?,
            val backgroundColor: Int?,
            val imageUrl: String? = null
        )
    }

    /**
     * Status and kind are nullable.
     */
    data class FreeBet(
        override val id: String,
        val status: FreeBetStatus?,
        val kind: FreeBetKind?,
        val value: BigDecimal,
        val restrictionId: String?,
        override val expireTimeMillis: Long,
        val createdTimeMillis: Long?,
        val usedTimeMillis: Long?,
    ) : Reward(id, expireTimeMillis) {

        /**
         * A null status matches neither entry, so a free bet with no status is inactive.
         */
        override val isActive: Boolean =
            listOf(
                FreeBetStatus.ACTIVE,
                FreeBetStatus.PROCESSING
            ).contains(status)
    }

    data class FreeSpin(
        override val id: String,
        val count: Int,
        override val expireTimeMillis: Long,
        val status: FreeSpinStatus?,
        val stateTimeMillis: Long?,
    ) : Reward(id, expireTimeMillis) {

        /**
         * REJECTED and TRANSFER_ERROR count as active, alongside the pending and in-progress
         * transfer states; a null status gives false.
         */
        override val isActive: Boolean =
            listOf(
                FreeSpinStatus.NOT_TRANSFERED,
                FreeSpinStatus.TRANSFERING,
                FreeSpinStatus.REJECTED,
                FreeSpinStatus.TRANSFER_ERROR
            ).contains(status)
    }
}
