package com.meldalor.history.commons.ui

/** Whether the coupon history's filter bar shows. */
enum class CouponHistoryFilterState {
    VISIBLE,
    GONE,
}
