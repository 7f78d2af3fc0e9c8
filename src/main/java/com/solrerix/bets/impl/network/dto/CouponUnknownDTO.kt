package com.solrerix.bets.impl.network.dto

/** The extra of a bet type the app has no product for: only its name. */
internal data class CouponUnknownDTO(
    val betTypeName: String?,
) : CouponExtraFieldDTO
