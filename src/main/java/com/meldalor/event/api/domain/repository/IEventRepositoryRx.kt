/*
 * Declares the event repository: one call loads an event's whole lineup, the other asks for the
 * next packet given the previous bundle and line type. It also loads the table catalog for a
 * discipline and keeps per-event audio translation marks.
 */
package com.meldalor.event.api.domain.repository

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.EventDataBundle
import com.meldalor.event.api.domain.model.EventResponseBundle
import io.reactivex.Single

interface IEventRepositoryRx {

    /** The whole lineup of an event. */
    fun getEvent(eventId: Int): Single<Resource<LineupData>>

    /** The next lineup packet, merged onto the previous one when there is one. */
    fun getEvent(
        eventId: Int,
        oldResponseBundle: EventResponseBundle?,
        lineType: LineType?
    ): Single<FallibleInstance<EventDataBundle>>

    fun getEventCatalog(disciplineId: Int?): Single<FallibleInstance<EventCatalogModel>>

    /**
     * These three calls are synchronous, unlike the loaders, which return a Single.
     */
    fun markAudioTranslationAsTurnedOn(eventId: Int)

    fun checkIfAudioTranslationWasTurnedOn(eventId: Int): Boolean

    fun clearCachedAudioTranslationsMarks()
}
