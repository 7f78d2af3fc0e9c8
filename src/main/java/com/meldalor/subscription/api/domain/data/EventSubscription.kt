package com.meldalor.subscription.api.domain.data

import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.sportbook.api.event.LineType

/** A followed event, as kept on the device. */
data class EventSubscription(
    val eventId: Int,
    val team1Name: String,
    val team2Name: String?,
    val team1Id: Int?,
    val team2Id: Int?,
    val subscriptionType: EventSubscriptionType,
    val tournamentName: String,
    val tournamentId: Int,
    val disciplineId: Int,
    val lineType: LineType
)
