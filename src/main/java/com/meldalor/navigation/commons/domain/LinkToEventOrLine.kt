/*
 * Chooses a destination from a lineup lookup. When the Resource holds data, it records an
 * event-view use case for the main event and then opens the event screen. When it holds none, it
 * opens the line screen instead. All linkTo settings except the payload come from the constructor,
 * so the object can be handed straight to a flatMap-style step.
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

import io.reactivex.Single
import io.reactivex.SingleSource

internal class LinkToEventOrLine(private val lineType: LineType?,
                                 private val tournamentId: Int?,
                                 private val handler: IntentHandler,
                                 private val isInitialIntent: Boolean,
                                 private val chainConfig: ScreenChainConfig,
                                 private val screenPolicy: OverrideSameScreenPolicy,
                                 private val liveFilterInfo: EventLiveFilterInfo?) : (Resource<LineupData>) -> SingleSource<out UriHandleResult> {

    override fun invoke(resource: Resource<LineupData>): Single<out UriHandleResult> {
        // dataOrNull gives null for any resource without data, which selects the line branch below
        // instead of failing.
        val data = resource.dataOrNull

        return if (data == null) {
            // Example: lineType null and tournamentId 12 give a line payload of UPCOMING for
            // tournament 12; unlike LinkToEventWithLineup, no discipline id is passed.
            handler.linkTo(isInitialIntent, handIntentToMainScreen = true, payload = LinePayload(lineType ?: LineType.UPCOMING, tournamentId = tournamentId), chainConfig = chainConfig, screenPolicy = screenPolicy)
        } else {
            // handler.linkTo is called while the chain is built, and andThen only defers
            // subscribing to its result until the view-open step completes. If that step errors,
            // no navigation result is emitted. handIntentToMainScreen keeps its default here.
            handler.sendEventViewOpenUC(data.mainEvent.eventId, data.disciplineId, data.mainEvent.hasCyberSportStatistics).andThen(handler.linkTo(
                    isInitialIntent,
                    payload = EventPayload(
                            eventId = data.mainEvent.eventId,
                            disciplineId = data.disciplineId,
                            liveFilterInfo = liveFilterInfo
                    ),
                    chainConfig = chainConfig,
                    screenPolicy = screenPolicy
            ))
        }
    }
}
