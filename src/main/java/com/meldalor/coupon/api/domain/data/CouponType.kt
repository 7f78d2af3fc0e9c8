package com.meldalor.coupon.api.domain.data

/** The kind of a placed coupon: one bet, an express of several, or a system. */
enum class CouponType {
    SINGLE,
    EXPRESS,
    SYSTEM,
}
