package com.meldalor.history.commons.domain.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A coupon placed on this device: whether its result is still unread and not yet shown. */
@Entity(tableName = "coupon_history")
data class CouponHistoryEntity(
    @PrimaryKey val couponId: String,
    val isUnread: Boolean,
    val isUnshown: Boolean,
)
