/*
 * Maps a lineup lookup result to navigation. With lineup data it records an event-view use case
 * and then opens the event screen for the main event, carrying the optional live filter. Without
 * data it opens the line screen. The line screen is narrowed by the discipline and tournament
 * given at construction, and the line type defaults to UPCOMING.
 */
package com.meldalor.navigation.commons.domain

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy

import io.reactivex.SingleSource

internal class LinkToEventWithLineup(private val lineType: LineType?,
                                     private val disciplineId: Int?,
                                     private val tournamentId: Int?,
                                     private val handler: IntentHandler,
                                     private val isInitialIntent: Boolean,
                                     private val chainConfig: ScreenChainConfig,
                                     private val screenPolicy: OverrideSameScreenPolicy,
                                     private val liveFilterInfo: EventLiveFilterInfo?) : (Resource<LineupData>) -> SingleSource<out UriHandleResult> {
    override fun invoke(resource: Resource<LineupData>): SingleSource<out UriHandleResult> {
        // Null whenever the resource carries no data, for example after a failed lookup; that case
        // goes to the elvis fallback.
        val lineup = resource.dataOrNull

        return lineup?.let {
            // The event and discipline ids come from the lineup, not from the constructor's
            // disciplineId. The linkTo Single is created immediately, but andThen subscribes to it
            // only after the view-open step completes.
            handler.sendEventViewOpenUC(it.mainEvent.eventId, it.disciplineId, it.mainEvent.hasCyberSportStatistics)
                    .andThen(handler.linkTo(
                            isInitialIntent,
                            payload = EventPayload(
                                    eventId = it.mainEvent.eventId,
                                    disciplineId = it.disciplineId,
                                    liveFilterInfo = liveFilterInfo
                            ),
                            chainConfig = chainConfig,
                            screenPolicy = screenPolicy
                    ))
        }
                ?: handler.linkTo(isInitialIntent, handIntentToMainScreen = true, payload = LinePayload(
                        lineType ?: LineType.UPCOMING,
                        disciplineId,
                        tournamentId
                ), chainConfig = chainConfig, screenPolicy = screenPolicy)
    }
}
