package com.meldalor.search.impl.fon.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.meldalor.core.sportbook.api.event.LineType

/** An event opened from the search, with its line and when it was opened; one row per event. */
@Entity(tableName = "recent_event")
data class RecentEventEntity(
    @PrimaryKey
    val eventId: Int,
    val lineType: LineType,
    val timeAddedMillis: Long,
)
