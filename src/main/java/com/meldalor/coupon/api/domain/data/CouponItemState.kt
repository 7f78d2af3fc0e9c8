package com.meldalor.coupon.api.domain.data

/**
 * Which of a stored coupon item's copies a write sets. The user-accepted copy is the one the user
 * agreed to; the last-accepted copy is the latest one the server answered with.
 */
enum class CouponItemState {
    /** The user takes the item as it is: every copy becomes this item. */
    USER_ACCEPTED,

    /** The server's newest form of the item: the user's copy stays as it was. */
    LAST_ACCEPTED
}
