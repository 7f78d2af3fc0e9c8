package com.meldalor.subscription.commons.ui.data

/** A followed event's first coupons' results (up to three) and how many more coupons bet on it. */
data class EventSubscriptionCouponHistoryStatuses(
    val statuses: List<Status>,
    val counter: Int?,
) {
    enum class Status {
        WON,
        LOST,
        UNCALCULATED,
    }
}
