/*
 * Loads event lineups and the event catalog from the line-mobile data source, maps them to domain
 * models, and keeps per-event audio translation marks in shared preferences. Both getEvent
 * variants find the root event, look up team flags and decide whether special score applies from
 * its parent sport. The bundle variant merges a new lineup with the previous response bundle and
 * optional live info. getEventCatalog keeps a version and raw tables in a persistent cache under
 * locale- and discipline-specific keys, plus a soft in-memory copy in runtimeData, and maps fresh
 * tables only when the server reports a new version.
 */
package com.meldalor.event.commons.domain.repository

import android.content.Context
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.data.cashe.ICacheFactory
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.ext.extractErrorData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.commons.network.linemobile.ILineMobileDataSource
import com.meldalor.core.sportbook.commons.network.linemobile.query.EventCatalogTablesResponse
import com.meldalor.core.sportbook.commons.network.linemobile.query.LiveEventInfoResponse
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.EventDataBundle
import com.meldalor.event.api.domain.model.EventResponseBundle
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.event.commons.domain.internal.EventRepositoryMapper
import io.reactivex.Completable
import io.reactivex.Single
import java.lang.ref.SoftReference
import javax.inject.Inject

/**
 * Network requests subscribe on the io scheduler and mapping runs on the computation scheduler;
 * errors from the streams are turned into values rather than passed to subscribers.
 */
class EventRepositoryRx @Inject constructor(
        private val deviceInfo: IDeviceInfo,
        internal val context: Context,
        private val lineMobileDataSource: ILineMobileDataSource,
        private val flagRepository: IFlagsRepository,
        internal val schedulerProvider: ISchedulerProvider,
        private val dateFormatFactory: IDateFormatFactory,
        internal val cacheFactory: ICacheFactory,
        private val runtimeData: RuntimeData,
        private val appFeatures: IAppFeatures
) : IEventRepositoryRx {

    /**
     * Keys are event ids as strings and a true value means audio translation was turned on for
     * that event.
     */
    private val prefs = context.getSharedPreferences("EventRepository", Context.MODE_PRIVATE)

    companion object {
        // Both the catalog tables and their version number are stored under this subject, told
        // apart by the keys built in getEventCatalog.
        private const val CACHE_SUBJECT = "event_catalog_subject"
    }

    /**
     * Always requests version 0, so each call asks for the whole lineup. A response with isSuccess
     * false becomes Resource.Error carrying the server codes, and a thrown error becomes
     * Resource.Failure.
     */
    override fun getEvent(eventId: Int): Single<Resource<LineupData>> = lineMobileDataSource
            .lineupOld(eventId, 0L)
            .subscribeOn(schedulerProvider.ioScheduler)
            .observeOn(schedulerProvider.computationScheduler)
            .map { response ->
                if (response.isSuccess) {
                    // The root event is the one with no parent; if none is found, both flags and
                    // parentSportId stay null.
                    val event = response.events.find { it.parentId == null }

                    val team1Flag = event?.team1RegionId?.let { flagRepository.getFlagByRegionId(it.toString()) }
                    val team2Flag = event?.team2RegionId?.let { flagRepository.getFlagByRegionId(it.toString()) }
                    // Example: the root event has sportId 5 and sport 5 has parentId 1; the score
                    // is treated as visible only if 1 is in displayedScore.sports.
                    val parentSportId = response.sports.find { event != null && it.id == event.sportId }?.parentId
                    val isScoreVisible = appFeatures.eventsSettings.displayedScore.sports.contains(parentSportId)

                    EventRepositoryMapper.mapLineupData(
                            lineupResponse = response,
                            dateFormatFactory = dateFormatFactory,
                            team1Flag = team1Flag,
                            team2Flag = team2Flag,
                            shootoutsSettings = appFeatures.shootoutsSettings,
                            useSpecialScore = isScoreVisible
                    ).wrapIntoResource()
                } else {
                    Resource.Error(response.errorCode, response.errorValue, response.errorMessage)
                }
            }
            .onErrorReturn { Resource.Failure(it) }

    /**
     * Passing the old packet version lets the server answer relative to what the caller already
     * holds, and mapResponse combines the old and new responses into one.
     */
    override fun getEvent(
            eventId: Int,
            oldResponseBundle: EventResponseBundle?,
            lineType: LineType?
    ): Single<FallibleInstance<EventDataBundle>> {
        // With no previous bundle the version is 0.
        val source = lineMobileDataSource
                .lineup(eventId, version = oldResponseBundle?.eventResponse?.packetVersion ?: 0L)

        // Emits None unless lineType is LIVE, so zip below still has a value to pair with.
        val liveEventInfo = getLiveEventInfo(lineType, eventId)

        // zip waits for both requests; if either Single fails, the whole chain fails and
        // onErrorReturn at the end turns the throwable into a FallibleInstance.
        return Single.zip(source, liveEventInfo) { newLineupResponseInstance, optLiveInfoResponse ->
            val liveEventInfo = optLiveInfoResponse.toNullable()?.instanceOrNull
            when (newLineupResponseInstance) {
                is FallibleInstance.Success -> {
                    val resultResponse =
                            EventRepositoryMapper.mapResponse(oldResponseBundle?.eventResponse, newLineupResponseInstance.instance)

                    // In case when we've got new info, we should use it,
                    // if we didn't, we will use the old one.
                    val resultLiveEventInfo = run {
                        // Live info counts only when it arrived and reports success; a failed live
                        // request falls back to the previous bundle's info or to null.
                        if (liveEventInfo != null && liveEventInfo.isSuccess) {
                            return@run liveEventInfo
                        } else if (oldResponseBundle != null) {
                            return@run oldResponseBundle.liveEventInfoResponse
                        } else {
                            return@run null
                        }
                    }

                    // The pair is destructured below as response and sportMarket.
                    FallibleInstance.Success(resultResponse to resultLiveEventInfo)
                }
                is FallibleInstance.Error ->
                    FallibleInstance.Error(newLineupResponseInstance.errorData)
            }
        }
                .subscribeOn(schedulerProvider.ioScheduler)
                .observeOn(schedulerProvider.computationScheduler)
                .mapInstance { (response, sportMarket) ->
                    if (response.isSuccess) {
                        val event = response.events.find { it.parentId == null }

                        val team1Flag = event?.team1RegionId?.let { flagRepository.getFlagByRegionId(it.toString()) }
                        val team2Flag = event?.team2RegionId?.let { flagRepository.getFlagByRegionId(it.toString()) }
                        val parentSportId = response.sports.find { event != null && it.id == event.sportId }?.parentId
                        val isScoreVisible = appFeatures.eventsSettings.displayedScore.sports.contains(parentSportId)

                        // The merged raw response is kept in EventResponseBundle so the caller can
                        // pass it back as oldResponseBundle on the next call.
                        EventDataBundle(
                                EventResponseBundle(
                                        response,
                                        liveEventInfoResponse = sportMarket
                                ),
                                EventRepositoryMapper.mapLineupData(
                                        lineupResponse = response,
                                        liveInfoResponse = sportMarket,
                                        dateFormatFactory = dateFormatFactory,
                                        team1Flag = team1Flag,
                                        team2Flag = team2Flag,
                                        shootoutsSettings = appFeatures.shootoutsSettings,
                                        useSpecialScore = isScoreVisible
                                )
                        ).asFallibleInstance()
                    } else {
                        // A lineup with isSuccess false yields an error even when the transport
                        // succeeded.
                        FallibleInstance.Error(response.extractErrorData())
                    }
                }
                .onErrorReturn { it.asFallibleInstance() }
    }

    /**
     * For LIVE events the response is wrapped with toOptional; for other line types the result is
     * None.
     */
    private fun getLiveEventInfo(
            lineType: LineType?,
            eventId: Int
    ): Single<Optional<FallibleInstance<LiveEventInfoResponse>>> {
        return if (lineType == LineType.LIVE) {
            lineMobileDataSource.liveEventInfo(eventId)
                    .map { response ->
                        return@map response.toOptional()
                    }
        } else {
            return Single.just(None)
        }
    }

    /**
     * Example: disciplineId 7 with locale "en" gives the key event_catalog_version_key_7_en, data
     * key event_catalog_version_key_7_endata and version key
     * event_catalog_version_key_7_enversion.
     */
    override fun getEventCatalog(disciplineId: Int?): Single<FallibleInstance<EventCatalogModel>> {
        val keyForVersions = disciplineId.getKeyByDisciplineId()
        val data = keyForVersions + "data"
        val version = keyForVersions + "version"

        // With no stored version, 0 is sent, so the server returns full tables.
        val cache = cacheFactory.getCache<Long>(CACHE_SUBJECT, version)
        return cache.read()
                .subscribeOn(schedulerProvider.ioScheduler)
                .switchIfEmpty(Single.just(0L))
                .flatMap { version ->
                    lineMobileDataSource.eventViewTables(version.toString(), disciplineId)
                            .subscribeOn(schedulerProvider.ioScheduler)
                }
                .flatMapInstance { response ->
                    if (response.isNewVersion) {
                        // concatArray writes the tables before the version, one after the other,
                        // then the response is mapped to the catalog model.
                        Completable
                                .concatArray(
                                        cacheFactory.getCache<EventCatalogTablesResponse>(CACHE_SUBJECT, data).write(response, 0L).ignoreElement(),
                                        cacheFactory.getCache<Long>(CACHE_SUBJECT, version).write(response.version, 0L).ignoreElement()
                                )
                                .subscribeOn(schedulerProvider.ioScheduler)
                                .toSingleDefault(response)
                                .observeOn(schedulerProvider.computationScheduler)
                                .map { EventRepositoryMapper.map(it, context).asFallibleInstance() }
                    } else {
                        // The in-memory copy sits in runtimeData under the same locale- and
                        // discipline-specific key, wrapped in a SoftReference so the GC may drop
                        // it. doOnSuccess stores only successful instances.
                        val lastRefCache = runtimeData[keyForVersions] as? SoftReference<*>

                        // Null when runtimeData has no entry, the entry is not a SoftReference, or
                        // the GC has cleared it.
                        val cachedDataOrNull = lastRefCache?.get() as FallibleInstance<EventCatalogModel>?

                        if (cachedDataOrNull != null) {
                            // Served from memory without touching the persistent cache.
                            return@flatMapInstance Single.just(cachedDataOrNull)
                        } else {
                            // This is going to be executed if version were not changed and soft reference was cleaned by GC.
                            // We will try to read data from the cache and return. If no data was found just make additional requests.

                            return@flatMapInstance cacheFactory.getCache<EventCatalogTablesResponse>(CACHE_SUBJECT, data)
                                    .read()
                                    .map { it.asFallibleInstance<EventCatalogTablesResponse>() }
                                    .switchIfEmpty(
                                            lineMobileDataSource.eventViewTables("0", disciplineId)
                                                    .subscribeOn(schedulerProvider.ioScheduler)
                                                    .flatMapInstance { newResponse ->
                                                        Completable
                                                                .concatArray(
                                                                        cacheFactory.getCache<EventCatalogTablesResponse>(CACHE_SUBJECT, data).write(newResponse, 0L).ignoreElement(),
                                                                        cacheFactory.getCache<Long>(CACHE_SUBJECT, version).write(newResponse.version, 0L).ignoreElement()
                                                                )
                                                                .subscribeOn(schedulerProvider.ioScheduler)
                                                                .toSingleDefault(newResponse.asFallibleInstance())
                                                    }
                                    )
                                    .observeOn(schedulerProvider.computationScheduler)
                                    .mapInstance { EventRepositoryMapper.map(it, context).asFallibleInstance() }
                        }
                    }
                }
                .doOnSuccess { instance ->
                    if (instance is FallibleInstance.Success) {
                        // Only successful results are kept in memory, so an error is never served
                        // from runtimeData and the next call asks again.
                        runtimeData.put(keyForVersions, SoftReference(instance))
                    }
                }
                .onErrorReturn { it.asFallibleInstance() }
    }

    /**
     * apply writes asynchronously; a read straight after this still sees true through the
     * in-memory preferences.
     */
    override fun markAudioTranslationAsTurnedOn(eventId: Int) {
        prefs.edit().putBoolean(eventId.toString(), true).apply()
    }

    /**
     * Events never marked return false.
     */
    override fun checkIfAudioTranslationWasTurnedOn(eventId: Int): Boolean {
        return prefs.getBoolean(eventId.toString(), false)
    }

    override fun clearCachedAudioTranslationsMarks() {
        // Removes marks for every event at once.
        prefs.edit().clear().apply()
    }

    /**
     * The device locale is part of the key, so each locale keeps its own version, tables and
     * in-memory copy; a null discipline uses a key without an id.
     */
    private fun Int?.getKeyByDisciplineId(): String {
        val isoLocale = deviceInfo.localeISO2

        return if (this == null) {
            "event_catalog_version_key_$isoLocale"
        } else {
            "event_catalog_version_key_${this}_$isoLocale"
        }
    }

}
