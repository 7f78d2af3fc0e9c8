/*
 * Merges live and upcoming top events, smart filters with their events, quote states from the bet
 * use case and favourite disciplines into one observable top table. The update methods fetch from
 * the repository and push the results into behavior relays. The chains built in init read those
 * relays, drop repeated versions, map the data through the mapper and re-apply quote states
 * whenever those change. rxTopTable cannot emit until the live, upcoming and smart-filter relays
 * have each received a value, because those relays start empty and combineLatest waits for every
 * source. rxUpdatedLineType tells subscribers which line type was last refreshed.
 */
package com.meldalor.top.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.getErrorDataOrNull
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.utils.pairs
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.SmartFilter
import com.meldalor.top.commons.domain.mapper.ITopUCMapper
import com.meldalor.top.commons.domain.models.SmartFilterData
import com.meldalor.top.commons.domain.models.TopEvent
import com.meldalor.top.commons.domain.models.TopEvents
import com.meldalor.top.commons.domain.models.TopSmartFilter
import com.meldalor.top.commons.domain.models.TopTable
import com.meldalor.top.commons.domain.models.VersionedData
import com.meldalor.top.commons.domain.repository.ITopRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

class TopUC @Inject constructor(
    private val topRepository: ITopRepository,
    private val mapper: ITopUCMapper,
    private val betUC: IBetUC,
    private val favoriteDisciplinesUC: IFavoriteDisciplinesUC
) : ITopUC {

    /**
     * Holds the active smart filter's data. Unlike the other relays it starts with a default value
     * of version "0", so the smart-filter branch can emit before any filter is loaded.
     */
    private val rxSmartFilterData: BehaviorRelay<FallibleInstance<VersionedData<SmartFilterData>>>
    /**
     * Holds live events as stored by acceptInstance. It starts empty, so rxAllTopEvents emits
     * nothing until this relay has received a value.
     */
    private val rxLiveEvents: BehaviorRelay<FallibleInstance<VersionedData<List<TopEvent>>>> =
        BehaviorRelay.create()
    /**
     * Holds upcoming events, filled the same way as the live relay and also starting empty.
     */
    private val rxLineEvents: BehaviorRelay<FallibleInstance<VersionedData<List<TopEvent>>>> =
        BehaviorRelay.create()
    /**
     * Holds the smart filter list. Each updateSmartFilters result replaces it, failures included.
     */
    private val rxSmartFilters: BehaviorRelay<FallibleInstance<VersionedData<List<TopSmartFilter>>>> =
        BehaviorRelay.create()
    /**
     * Assigned once in init. These chains are not shared, so each subscription runs its own copy
     * of the mapping steps.
     */
    private val rxAllTopEvents: Observable<FallibleInstance<TopEvents>>
    private val rxSmartFiltersWithEvents: Observable<FallibleInstance<List<SmartFilter>>>

    /**
     * Starts at None and gets a value only after a line-type update while at least one event relay
     * holds a non-error value.
     */
    override val rxUpdatedLineType: BehaviorRelay<Optional<LineType>> =
        BehaviorRelay.createDefault(None)

    init {
        rxSmartFilterData = BehaviorRelay.createDefault(
            VersionedData(SmartFilterData.default, "0").asFallibleInstance()
        )

        val liveEvents = rxLiveEvents.distinctVersions()
        val lineEvents = rxLineEvents.distinctVersions()
        // Example: live [A, B] and line [B, C] give [A, B, C]; live Error and line [C] give [C],
        // because the failed side becomes an empty list; if both fail, the result carries live's
        // error data.
        rxAllTopEvents = Observables.combineLatest(liveEvents, lineEvents)
            .map { (liveEventsInstance, lineEventsInstance) ->
                // Only fails when both sources failed
                var errorData: IErrorData? = null
                // The line error data is used only when the live error carries none.
                if (liveEventsInstance.isError() && lineEventsInstance.isError()) {
                    errorData = liveEventsInstance.getErrorDataOrNull()
                        ?: lineEventsInstance.getErrorDataOrNull()
                }

                if (errorData == null) {
                    val liveEventsResultEvents: List<TopEvent> =
                        liveEventsInstance.getInstanceOrNull().orEmpty()
                    val liveEvents = liveEventsResultEvents.map { topEvent -> topEvent.eventID }

                    // Line events that are already live are skipped
                    val lineEventsResultEvents: List<TopEvent> =
                        lineEventsInstance.getInstanceOrNull()?.filter { topEvent ->
                            !liveEvents.contains(topEvent.eventID)
                        }.orEmpty()

                    val instance = liveEventsResultEvents + lineEventsResultEvents
                    instance.asFallibleInstance()
                } else {
                    FallibleInstance.Error(errorData)
                }
            }.pairs(emptyList<TopEvent>().asFallibleInstance())
            .map { (eventsInstance, lineTypeInstance) ->
                when (lineTypeInstance) {
                    is FallibleInstance.Success -> {
                        // The pair comes from pairs, seeded with an empty successful list. The
                        // first element supplies the event lists for both mapper calls, and a
                        // failed first element becomes an empty list. The second element supplies
                        // activeLineType and alone decides whether the result is an error.
                        val instance = lineTypeInstance.instance

                        val superTopEvents = mapper.mapSuperTopEvents(
                            superTopEvents = eventsInstance.getInstanceOrNull().orEmpty(),
                            activeLineType = instance
                        )
                        val disciplineEvents = mapper.mapEvents(
                            disciplines = eventsInstance.getInstanceOrNull().orEmpty(),
                            activeLineType = instance
                        )

                        val topEvents = TopEvents(
                            superTop = superTopEvents,
                            disciplines = disciplineEvents
                        )
                        FallibleInstance.Success(instance = topEvents)
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error(lineTypeInstance.errorData)
                }
            }.switchMap { topEventsInstance: FallibleInstance<TopEvents> ->
                betUC.rxItemStates.map { quotesState ->
                    when (topEventsInstance) {
                        is FallibleInstance.Success -> {
                            // switchMap drops the previous quote-state subscription whenever new
                            // top events arrive, so each quote-state emission re-marks only the
                            // latest events. Nothing passes downstream until betUC.rxItemStates
                            // emits.
                            val instance = topEventsInstance.instance

                            val topEvents = instance.copy(
                                superTop = mapper.updateQuotesState(
                                    data = instance.superTop,
                                    quotesState = quotesState
                                ),
                                disciplines = mapper.updateQuotesState(
                                    data = instance.disciplines,
                                    quotesState = quotesState
                                )
                            )

                            FallibleInstance.Success(instance = topEvents)
                        }
                        is FallibleInstance.Error -> FallibleInstance.Error(topEventsInstance.errorData)
                    }
                }
            }

        val smartFilters = rxSmartFilters.distinctVersions()
        // Pairs the filter data the same way as the top events. The first element's events are
        // mapped, while the second element gives the filter id and the events used as
        // activeLineType. The result is a pair of the filter id and the mapped events.
        val smartFilterData =
            rxSmartFilterData.distinctVersions()
                .pairs(SmartFilterData.default.asFallibleInstance())
                .map { (smartFilterDataInstance, smartFilterEventsInstance) ->
                    when (smartFilterEventsInstance) {
                        is FallibleInstance.Success -> {
                            val instance = smartFilterEventsInstance.instance

                            val smartFilterID = instance.id
                            val smartFilterResultEvents: List<TopEvent> =
                                smartFilterDataInstance.getInstanceOrNull()?.events.orEmpty()

                            val topEvents = mapper.mapEvents(
                                disciplines = smartFilterResultEvents,
                                activeLineType = instance.events
                            )

                            FallibleInstance.Success(smartFilterID to topEvents)
                        }
                        is FallibleInstance.Error -> {
                            FallibleInstance.Error(smartFilterEventsInstance.errorData)
                        }
                    }
                }.switchMap { smartFilterEventsInstance ->
                    betUC.rxItemStates.map { quotesState ->
                        when (smartFilterEventsInstance) {
                            is FallibleInstance.Success -> {
                                val instance = smartFilterEventsInstance.instance

                                // The filter id passes through unchanged; only the events get the
                                // current quote states.
                                val smartFilterID = instance.first

                                val topEvents = mapper.updateQuotesState(
                                    data = instance.second,
                                    quotesState = quotesState
                                )

                                FallibleInstance.Success(smartFilterID to topEvents)
                            }
                            is FallibleInstance.Error -> {
                                FallibleInstance.Error(smartFilterEventsInstance.errorData)
                            }
                        }
                    }
                }

        // The smart filter list is checked first, so its error wins when both sides fail.
        rxSmartFiltersWithEvents = Observables.combineLatest(smartFilters, smartFilterData)
            .map { (smartFiltersInstance, smartFilterDataInstance) ->
                when (smartFiltersInstance) {
                    is FallibleInstance.Success -> {
                        when (smartFilterDataInstance) {
                            is FallibleInstance.Success -> {
                                val instance = smartFiltersInstance.instance

                                val smartFilterID = smartFilterDataInstance.instance.first

                                val smartFilterEvents = smartFilterDataInstance
                                    .instance
                                    .second

                                val result = mapper.mapSmartFilters(
                                    smartFilters = instance,
                                    smartFilterEvents = smartFilterEvents,
                                    activeSmartFilterID = smartFilterID
                                )
                                result.asFallibleInstance()
                            }
                            is FallibleInstance.Error -> {
                                FallibleInstance.Error(smartFilterDataInstance.errorData)
                            }
                        }
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error(smartFiltersInstance.errorData)
                }
            }
    }

    /**
     * The custom getter builds and returns a new combineLatest chain on every read. A failed
     * smart-filter branch is replaced by an empty list, so the table is still built. A failed
     * top-events branch fails the whole table.
     */
    override val rxTopTable: Observable<FallibleInstance<TopTable>>
        get() = Observables
            .combineLatest(rxAllTopEvents, rxSmartFiltersWithEvents, favoriteDisciplinesUC.rxFavoriteDisciplines)
            .map { (topEventsInstance, smartFiltersInstance, favouriteDisciplines) ->
                when (topEventsInstance) {
                    is FallibleInstance.Success -> {
                        val instance = topEventsInstance.instance
                        // Favourite disciplines are passed to mapSections as emitted, with no
                        // error handling, because that source is not wrapped in FallibleInstance.
                        val sections = mapper.mapSections(
                            superTop = instance.superTop,
                            disciplines = instance.disciplines,
                            smartFilters = smartFiltersInstance.getInstanceOrNull()
                                ?: emptyList(),
                            favouriteDisciplines = favouriteDisciplines
                        )
                        val topTable = TopTable(sections = sections)

                        FallibleInstance.Success(instance = topTable)
                    }
                    is FallibleInstance.Error -> FallibleInstance.Error(topEventsInstance.errorData)
                }
            }

    /**
     * LIVE results go to the live relay and UPCOMING results to the line relay. Other line types
     * store nothing but can still notify. Failures delivered as Error instances are stored through
     * acceptInstance rather than failing the Completable.
     */
    override fun updateEventsByLineType(lineType: LineType, lang: String): Completable =
        topRepository.getEventsByLineType(lineType, lang)
            .map { instance ->
                when (lineType) {
                    LineType.LIVE -> rxLiveEvents.acceptInstance(instance)
                    LineType.UPCOMING -> rxLineEvents.acceptInstance(instance)
                    else -> Unit
                }

                // Notify unless both live and line events are missing or failed
                if (rxLiveEvents.value?.isError() == false || rxLineEvents.value?.isError() == false) {
                    // Example: LIVE returns Error while UPCOMING was never loaded, so live holds
                    // Error, line holds null and nothing is sent. If the live relay already held a
                    // success, acceptInstance keeps it and the update is still sent.
                    rxUpdatedLineType.accept(lineType.toOptional())
                }
            }.ignoreElement()

    /**
     * Reads the first value of the repository's smart-filter map and pushes any entry for this id
     * at once. It then fetches fresh data for the same id and pushes that result, errors included,
     * straight into rxSmartFilterData without acceptInstance, so a failed fetch replaces the entry
     * pushed before it. If both carry the same version, distinctVersions drops the second.
     */
    override fun updateEventsBySmartFilter(smartFilterID: Int, lang: String): Completable =
        topRepository.rxEventsBySmartFilter.firstOrError()
            .map { instance -> instance[smartFilterID].toOptional() }
            .flatMapCompletable { smartFilterDataOpt ->
                Completable.fromCallable {
                    // With None there is no entry for this id, so the relay keeps the previous
                    // filter's data until the fetch returns.
                    if (smartFilterDataOpt is Some) {
                        rxSmartFilterData.accept(smartFilterDataOpt.value.asFallibleInstance())
                    }
                }.andThen(
                    topRepository.getEventsBySmartFilterId(smartFilterID, lang).map { instance ->
                        rxSmartFilterData.accept(instance)
                    }.ignoreElement()
                )
            }

    /**
     * Each result, failures included, replaces the relay value directly.
     */
    override fun updateSmartFilters(lang: String): Completable =
        topRepository.getSmartFilters(lang).map { instance ->
            rxSmartFilters.accept(instance)
        }.ignoreElement()

    // Drops successive successes with the same version and unwraps the data
    private fun <I> Observable<FallibleInstance<VersionedData<I>>>.distinctVersions(): Observable<FallibleInstance<I>> {
        // Example: Success with version "3" followed by Success with version "3" drops the second,
        // while Error followed by Error passes both, since any pair with an Error compares
        // unequal. The default "0" in rxSmartFilterData therefore hides a following success that
        // is also at version "0".
        return distinctUntilChanged { versionedEventsA, versionedEventsB ->
            if (versionedEventsA is FallibleInstance.Success && versionedEventsB is FallibleInstance.Success) {
                val instanceA = versionedEventsA.instance
                val instanceB = versionedEventsB.instance
                instanceA.version == instanceB.version
            } else {
                false
            }
        }.map { versionedEvents ->
            when (versionedEvents) {
                is FallibleInstance.Success -> FallibleInstance.Success(versionedEvents.instance.data)
                is FallibleInstance.Error -> FallibleInstance.Error(versionedEvents.errorData)
            }
        }
    }

    // An error never replaces an already successful value
    private fun BehaviorRelay<FallibleInstance<VersionedData<List<TopEvent>>>>.acceptInstance(
        instance: FallibleInstance<VersionedData<List<TopEvent>>>
    ) {
        when (instance) {
            is FallibleInstance.Success -> accept(instance)
            is FallibleInstance.Error -> {
                val value = value
                // A null value means nothing has been stored yet, so the first result is kept even
                // if it failed. Example: after a Success, an incoming Error is not stored and the
                // relay emits nothing new.
                if (value is FallibleInstance.Error || value == null) {
                    accept(instance)
                }
            }
        }
    }
}
