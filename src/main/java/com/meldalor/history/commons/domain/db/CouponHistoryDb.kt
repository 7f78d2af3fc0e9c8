package com.meldalor.history.commons.domain.db

import androidx.room.Database
import androidx.room.RoomDatabase

/** The coupons placed on this device, for the results to tell about. */
@Database(entities = [CouponHistoryEntity::class], version = 1, exportSchema = false)
abstract class CouponHistoryDb : RoomDatabase() {
    abstract fun couponHistoryDao(): CouponHistoryDao
}
