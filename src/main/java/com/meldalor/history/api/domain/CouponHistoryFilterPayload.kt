package com.meldalor.history.api.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The coupon history's filter chips: all coupons, in game, for sale, settled, subscribed. */
@Parcelize
enum class CouponHistoryFilterPayload : Parcelable {
    ALL,
    IN_GAME,
    FOR_SALE,
    CALCULATED,
    SUBSCRIBED,
}
