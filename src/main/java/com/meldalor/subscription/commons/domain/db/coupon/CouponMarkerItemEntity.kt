package com.meldalor.subscription.commons.domain.db.coupon

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A followed coupon as stored on the device: its marker, one row per coupon. */
@Entity(tableName = CouponMarkerItemEntity.TABLE)
data class CouponMarkerItemEntity(
    @PrimaryKey val marker: String,
) {
    companion object {
        const val TABLE = "coupon_marker"
    }
}
