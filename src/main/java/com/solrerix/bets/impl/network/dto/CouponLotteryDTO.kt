package com.solrerix.bets.impl.network.dto

/** Decoded for BetType.LOTTERY: the ticket, the draw and the numbers played. */
internal data class CouponLotteryDTO(
    val nlTicketId: String,
    val productName: String,
    val drawNum: String,
    val eventTime: Long?,
    val mainNumbers: String,
    val subNumbers: String?,
) : CouponExtraFieldDTO
