package com.meldalor.history.api.domain.model

import com.meldalor.coupon.api.domain.data.CouponInfo

/** A history coupon's state, by the server's value (`CouponInfo.STATE_*`). */
enum class CouponState(val value: String) {
    UNREGISTERED(CouponInfo.STATE_UNREGISTERED),
    REGISTERED(CouponInfo.STATE_REGISTERED),
    WON(CouponInfo.STATE_WON),
    LOST(CouponInfo.STATE_LOST),
    RETURNED(CouponInfo.STATE_RETURNED),
    SOLD(CouponInfo.STATE_SOLD),
    CANCELLED(CouponInfo.STATE_CANCELLED);

    companion object {
        /** The state of [value], or null for an unknown or missing one. */
        fun fromValueOrNull(value: String?): CouponState? = values().firstOrNull { it.value == value }

        /** The state of [value]; an unknown one counts as registered (not settled). */
        fun of(value: String?): CouponState = fromValueOrNull(value) ?: REGISTERED
    }
}
