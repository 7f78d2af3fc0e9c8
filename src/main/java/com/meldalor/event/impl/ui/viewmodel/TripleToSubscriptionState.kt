/*
 * Builds the available subscription state for a lineup's main event from three inputs:
 * subscriptions keyed by event ID, the lineup, and a just-loaded flag. A stored subscription for
 * that event is copied with its type adjusted and its line type refreshed. Without one, a new
 * NO_FAVORITE subscription is filled in from the main event's teams, tournament and discipline.
 * Either way, the flag is passed through unchanged into the result.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState

internal object TripleToSubscriptionState : (Triple<Map<Int, EventSubscription>, LineupData, Boolean>) -> EventSubscriptionState.Available {
    override fun invoke(data: Triple<Map<Int, EventSubscription>, LineupData, Boolean>): EventSubscriptionState.Available {
        val (subscriptionsMap, lineupData, justLoadedWithSubscription) = data

        val subscription = subscriptionsMap[lineupData.mainEvent.eventId]
        var subscriptionType = subscription?.subscriptionType
        // An EVENT_START subscription turns into FAVORITE once the event is LIVE, so a start
        // reminder for an event already in play shows as a favorite; a null type becomes
        // NO_FAVORITE, and every other type stays as stored.
        val item = subscriptionsMap[lineupData.mainEvent.eventId]?.let { sub ->
            if (subscriptionType == EventSubscriptionType.EVENT_START && lineupData.mainEvent.lineType == LineType.LIVE) {
                subscriptionType = EventSubscriptionType.FAVORITE
            } else if (subscriptionType == null) {
                subscriptionType = EventSubscriptionType.NO_FAVORITE
            }
            // subscriptionType cannot be null here, since the stored subscription supplied it or a
            // branch above set it; a missing line type is taken as UPCOMING, matching the
            // new-subscription path below.
            sub.copy(subscriptionType = subscriptionType!!, lineType = lineupData.mainEvent.lineType ?: LineType.UPCOMING)
        } ?: EventSubscription(
                eventId = lineupData.mainEvent.eventId,
                team1Name = lineupData.mainEvent.team1Name,
                team2Name = lineupData.mainEvent.team2Name,
                team1Id = lineupData.mainEvent.team1Id,
                team2Id = lineupData.mainEvent.team2Id,
                subscriptionType = EventSubscriptionType.NO_FAVORITE,
                tournamentName = lineupData.mainEvent.tournamentInfo.tournamentName,
                tournamentId = lineupData.mainEvent.tournamentInfo.tournamentId,
                disciplineId = lineupData.mainEvent.tournamentInfo.disciplineId,
                lineType = lineupData.mainEvent.lineType ?: LineType.UPCOMING
        )

        return EventSubscriptionState.Available(item, justLoadedWithSubscription)
    }
}
