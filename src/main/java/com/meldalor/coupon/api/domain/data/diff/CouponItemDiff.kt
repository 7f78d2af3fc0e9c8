package com.meldalor.coupon.api.domain.data.diff

/**
 * How a coupon item changed since the user last accepted it: whether the change waits for the
 * user's manual accept (the bet settings do not accept it by themselves).
 */
data class CouponItemDiff(
    val shouldBeAcceptedManually: Boolean
) {
    companion object {
        val EMPTY = CouponItemDiff(shouldBeAcceptedManually = false)
    }
}
