/*
 * Each screen calls createInteraction with its scopes provider and pushes its inputs into the
 * Interaction it gets back: ids, prefetch and filter info, UI events, orientation and view state.
 * The header states come out through the observables on the use case itself.
 */
package com.meldalor.event.api.domain.usecase

import androidx.lifecycle.LiveData
import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.event.api.domain.model.InternalEventHeaderUiEvent
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.state.EventHeaderState
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.api.ui.state.EventToolbarState
import io.reactivex.Observable

/**
 * The event page header: the team header, translations (video, audio, match centre), statistics,
 * the toolbar and the screen orientation. One [Interaction] per screen feeds it the event and the
 * user's actions.
 */
interface IEventHeaderUC {

    val rxEventIsNotFound: Observable<Boolean>
    val rxNoiseState: Observable<NoiseState>
    val rxToolbarState: Observable<EventToolbarState>
    val rxHeaderState: Observable<EventHeaderState>
    val rxHeaderLandscapeState: Observable<EventLandscapeState>
    val rxRequestedOrientation: Observable<Int>
    val rxClickedQuote: Observable<Quote>

    fun createInteraction(scopesProvider: IScopesProvider): Interaction

    /**
     * The per-screen side: one-off picture-in-picture and fullscreen signals go out, and the
     * screen's inputs and lifecycle steps come in.
     */
    interface Interaction {
        /**
         * LiveData hands its latest value to a new observer and delivers only while that
         * observer's lifecycle is active.
         */
        val openTranslationInPipModeEvent: LiveData<PictureInPicturePayload>
        /**
         * A BehaviorRelay, so a new subscriber at once receives the last request that was pushed.
         */
        val rxShowPiPModePermissionNotification: BehaviorRelay<Unit>
        val pipModeClosedEvent: LiveData<Unit>
        val fullscreenUnavailable: LiveData<Boolean>

        fun setEventId(eventId: Int)
        fun setDisciplineId(disciplineID: Int?)
        fun setEventPrefetchInfo(eventInfo: EventPrefetchInfo?)
        fun setEventLiveFilterInfo(liveFilterInfo: EventLiveFilterInfo)
        fun handleUiEvent(uiEvent: InternalEventHeaderUiEvent)
        fun setOrientation(orientation: Int)
        fun onViewStarted(isStarted: Boolean)
        fun onTranslationSelected(isSelected: Boolean)
        /**
         * Ends the interaction's work; pair it with the screen going away.
         */
        fun releaseResources()
        fun handleClosePiPModeEvent()
    }
}
