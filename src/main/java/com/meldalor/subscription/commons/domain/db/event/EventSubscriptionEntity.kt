/*
 * Room entity for one followed event, keyed by eventId, carrying its team, tournament, discipline
 * and line data.
 */
package com.meldalor.subscription.commons.domain.db.event

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.sportbook.api.event.LineType

/** A followed event as stored on the device, one row per event. */
@Entity(tableName = EventSubscriptionEntity.TABLE)
data class EventSubscriptionEntity(
    @PrimaryKey val eventId: Int,
    val team1: String,
    val team2: String?,
    val team1Id: Int?,
    val team2Id: Int?,
    val subscriptionType: EventSubscriptionType,
    val tournamentTitle: String,
    val tournamentId: Int,
    val disciplineId: Int,
    val lineType: LineType,
) {
    companion object {
        /**
         * Table name used by the entity annotation and by the SQL in the DAO and database
         * implementations.
         */
        const val TABLE = "event_subscription"
    }
}
