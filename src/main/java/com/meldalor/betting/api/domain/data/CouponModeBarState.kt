/*
 * Bundles the coupon item count, a nullable aggregate quote and a system-bet flag into one
 * immutable value.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.betting.api.domain.usecase.internal.data.Quote

data class CouponModeBarState(
    val couponItemsCount: Int,
    val aggregateQuote: Quote?,
    val isSystemBetType: Boolean,
)
