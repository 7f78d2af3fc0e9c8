/*
 * Holds one coupon as read from the network, with money sums as doubles and the bet-type-specific
 * payload kept in extra.
 */
package com.solrerix.bets.impl.network.dto

internal data class CouponDTO(
    val objectId: String,
    val system: Int,
    val couponId: String,
    val registrationTime: Long,
    val betTypeName: String,
    val betState: String,
    val calculated: Boolean,
    val betSum: Double,
    val winSum: Double,
    val bonusAccountBetSum: Double,
    val bonusAccountWinSum: Double,
    val extra: CouponExtraFieldDTO,
)
