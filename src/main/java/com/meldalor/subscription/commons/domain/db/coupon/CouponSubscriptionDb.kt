/*
 * Room database class for followed coupons: one table of coupon markers at schema version 1,
 * reached through couponSubscriptionDao.
 */
package com.meldalor.subscription.commons.domain.db.coupon

import androidx.room.Database
import androidx.room.RoomDatabase

/** The device's database of followed coupons. */
@Database(entities = [CouponMarkerItemEntity::class], version = 1, exportSchema = false)
abstract class CouponSubscriptionDb : RoomDatabase() {
    abstract fun couponSubscriptionDao(): CouponSubscriptionDao
}
