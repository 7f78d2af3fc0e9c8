package com.meldalor.coupon.api.domain.data

/**
 * The kind of a coupon sent to the server: one outcome, an express of several, or a system.
 */
enum class CouponType {
    SINGLE,
    EXPRESS,
    SYSTEM
}
