package com.meldalor.coupon.api.domain.data.diff

/**
 * How a coupon item changed since the user last accepted it: whether the change waits for the
 * user's manual accept (the bet settings do not accept it by themselves), and the new quote and
 * parameter that wait (null where nothing waits).
 */
data class CouponItemDiff(
    val shouldBeAcceptedManually: Boolean,
    val quoteChange: Double? = null,
    val paramChange: String? = null
) {
    companion object {
        val EMPTY = CouponItemDiff(shouldBeAcceptedManually = false)
    }
}
