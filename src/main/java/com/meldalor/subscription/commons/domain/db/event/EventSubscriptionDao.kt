/*
 * Room DAO contract for followed events in the event_subscription table, with both blocking and Rx
 * reads.
 */
package com.meldalor.subscription.commons.domain.db.event

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Observable

/** The followed events on the device; the observable reads answer again after each change. */
@Dao
abstract class EventSubscriptionDao {
    /**
     * Counts once on the calling thread; an empty table gives 0.
     */
    @Query("SELECT COUNT(*) FROM event_subscription")
    abstract fun allEventSubscriptionsCount(): Int

    @Query("SELECT COUNT(*) FROM event_subscription")
    abstract fun rxAllEventSubscriptionsCount(): Observable<Int>

    @Query("SELECT * FROM event_subscription")
    abstract fun rxAllEventSubscriptions(): Observable<List<EventSubscriptionEntity>>

    /**
     * eventId is the primary key, so an existing row for the same event is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun addOrUpdateEventSubscription(item: EventSubscriptionEntity)

    @Delete
    abstract fun removeEventSubscription(items: List<EventSubscriptionEntity>)
}
