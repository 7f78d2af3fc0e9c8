/*
 * Declares the Room queries on coupon_history rows, each with a couponId and unread and unshown
 * flags.
 */
package com.meldalor.history.commons.domain.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

@Dao
abstract class CouponHistoryDao {

    /**
     * REPLACE removes a row clashing on a unique key before inserting, so re-adding a coupon sets
     * both flags from the new entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addOrReplaceCoupon(entity: CouponHistoryEntity)

    /**
     * Room expands the list into one placeholder per id.
     */
    @Query("UPDATE coupon_history SET isUnshown = 0 WHERE couponId IN (:markerIds)")
    abstract fun markHistoryCouponsAsShown(markerIds: List<String>)

    @Query("UPDATE coupon_history SET isUnread = 0")
    abstract fun markAllHistoryCouponsAsRead()

    /** The unread coupons, again after each change. */
    @Query("SELECT * FROM coupon_history WHERE isUnread = 1")
    abstract fun rxUnreadCoupons(): Observable<List<CouponHistoryEntity>>

    /** The unshown coupons, again after each change. */
    @Query("SELECT * FROM coupon_history WHERE isUnshown = 1")
    abstract fun rxUnshownCoupons(): Observable<List<CouponHistoryEntity>>
}
