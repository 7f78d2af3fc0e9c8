/*
 * Room database class for followed events: the event_subscription table at version 1, reached
 * through eventSubscriptionDao.
 */
package com.meldalor.subscription.commons.domain.db.event

import androidx.room.Database
import androidx.room.RoomDatabase

/** The device's database of followed events. */
@Database(entities = [EventSubscriptionEntity::class], version = 1, exportSchema = false)
abstract class EventSubscriptionDb : RoomDatabase() {
    abstract fun eventSubscriptionDao(): EventSubscriptionDao
}
