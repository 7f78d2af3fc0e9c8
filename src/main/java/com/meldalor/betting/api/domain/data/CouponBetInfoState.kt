package com.meldalor.betting.api.domain.data

import com.meldalor.betting.api.domain.usecase.internal.data.Quote
import com.meldalor.coupon.api.domain.data.BetType

/** The cart's bet type, whether a bet can be made on it, and its total quote (none for a system). */
data class CouponBetInfoState(
    val betType: BetType,
    val canMakeBets: Boolean,
    val aggregateQuote: Quote?
)
