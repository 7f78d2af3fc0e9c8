/*
 * Holds one coupon's header values in an immutable data class; the win sums, calculation time and
 * both coefficients may be null.
 */
package com.meldalor.operations.api.domain.data

data class CouponHeader(
    val regId: String,
    val state: String,
    val currency: String,
    val sum: Double,
    val winSum: Double?,
    val checkCode: String,
    val regTime: Long,
    val calcTime: Long?,
    val bonusAccountSum: Double,
    val bonusAccountWinSum: Double?,
    val couponOriginalK: Double?,
    val couponK: Double?
)
