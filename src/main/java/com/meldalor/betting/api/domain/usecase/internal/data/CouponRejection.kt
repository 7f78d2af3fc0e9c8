package com.meldalor.betting.api.domain.usecase.internal.data

import com.solrerix.ui.core.common.vo.IStringVO

/** The server's refusal to take bets on the coupon, with its "can't bet" text when it gave one. */
data class CouponRejection(
    val cantBetMessage: IStringVO?,
)
