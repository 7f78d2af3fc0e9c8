package com.meldalor.history.api.domain.model

/** How one bet of a history coupon ended (its "result" string); NONE while the bet is not settled. */
enum class CouponBetResult {
    NONE,
    WIN,
    LOSE,
    CANCEL,
    RETURN,
    SOLD,
}
