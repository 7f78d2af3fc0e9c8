package com.meldalor.subscription.commons.domain.db.coupon

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

/** The followed coupons' markers on the device; the observable read answers again after each change. */
@Dao
abstract class CouponSubscriptionDao {
    @Query("SELECT * FROM coupon_marker")
    abstract fun rxAllCouponMarkerSubscriptions(): Observable<List<CouponMarkerItemEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addOrUpdateCouponMarker(item: CouponMarkerItemEntity)

    @Delete
    abstract fun removeCouponMarker(item: CouponMarkerItemEntity)
}
