/*
 * Keeps the loaded sport line in one behavior relay and turns it into an observable sport table.
 * The update methods load data from the sport repository, refresh the special tables catalog,
 * choose the disciplines and the tournaments to expand, and push the result into the relay. The
 * table stream then combines that data with the catalog, bet item states, event subscriptions and
 * favorite disciplines. A failed load normally leaves the stored data in place, except right after
 * a line type switch. The live tournament ID sets that the table stream records are read back on
 * the next live load, so that newly shown tournaments are expanded.
 */
package com.meldalor.line.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.doOnSuccessInstance
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.commons.utils.pairs
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC
import com.meldalor.core.sportbook.api.event.Discipline
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.commons.specialtablescatalog.ISpecialTablesCatalogRepository
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.domain.data.SportData
import com.meldalor.line.commons.domain.data.SportEvent
import com.meldalor.line.commons.domain.data.SportTable
import com.meldalor.line.commons.domain.data.SportTableData
import com.meldalor.line.commons.domain.data.SportTournament
import com.meldalor.line.commons.domain.mapper.ISportUCMapper
import com.meldalor.line.commons.domain.repository.ISportRepository
import com.meldalor.subscription.api.domain.repository.IEventSubscriptionRepository
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

/**
 * The update methods return Completables that do nothing until subscribed. Their results reach
 * observers through rxSportTable, rxUpdatedLineType and rxSelectedDisciplineID, not through the
 * Completable itself.
 */
class SportUC @Inject constructor(
    private val sportRepository: ISportRepository,
    private val specialTablesCatalogRepository: ISpecialTablesCatalogRepository,
    private val favoriteSettingsRepository: IVisualFavoriteSettingsRepository,
    private val flagsRepository: IFlagsRepository,
    private val subscriptionRepository: IEventSubscriptionRepository,
    private val betUC: IBetUC,
    private val mapper: ISportUCMapper,
    private val favoriteDisciplinesUC: IFavoriteDisciplinesUC,
) : ISportUC {

    /**
     * Emits the requested line type after each update whose kept or pushed instance is not an
     * error. As a publish relay it replays nothing, so late subscribers miss earlier values.
     */
    override val rxUpdatedLineType: Relay<LineType> = PublishRelay.create()

    /**
     * Holds the sport data behind the table. Being a behavior relay, it replays its latest value
     * to new subscribers. The update methods also read that value back to decide whether to keep
     * old data when a load fails.
     */
    private val rxSportData: BehaviorRelay<FallibleInstance<SportData>> = BehaviorRelay.create()

    /**
     * Builds the table data in three stages. First, each sport data value is paired with the one
     * before it and combined with the latest catalog to map events into disciplines. Next, that
     * result is redecorated whenever bet item states or event subscriptions change. Last, it is
     * split into sections using the current favorite disciplines. Each switchMap drops the inner
     * subscription of the previous result, so only the newest data gets decorated.
     */
    private val rxSportTableData: Observable<FallibleInstance<SportTableData>> =
        Observables.combineLatest(
            rxSportData.pairs(SportData.default.asFallibleInstance())
                .map { (prevSportDataInstance, sportDataInstance) ->
                    if (sportDataInstance is FallibleInstance.Success
                        && sportDataInstance.instance.lineType == LineType.LIVE
                    ) {
                        // Side effect inside the map. For a successful live result it records the
                        // tournament IDs from the previous emission and from this one, which
                        // getTournamentIds reads on the next live load. It runs only while the
                        // table stream is subscribed. Error and upcoming results leave the last
                        // recorded sets unchanged.
                        liveTournamentIds = LiveTournamentIds(
                            prevTournamentIds = prevSportDataInstance.getInstanceOrNull()?.tournaments?.map { it.tournamentID }
                                ?.toSet()
                                ?: emptySet(),
                            newTournamentIds = sportDataInstance.instance.tournaments.map { it.tournamentID }
                                .toSet()
                        )
                    }

                    Triple(
                        prevSportDataInstance,
                        sportDataInstance,
                        sportDataInstance.getInstanceOrNull()?.lineType
                    )
                },
            specialTablesCatalogRepository.rxCatalog
        )
            .map { (lineTypeTriple, catalogInstance) ->
                val prevSportData = lineTypeTriple.first.getInstanceOrNull() ?: SportData.default
                // A sport data error takes precedence over a catalog error, and events are mapped
                // only when both are successful. The previous emission's events go to the mapper
                // as well; when the previous instance was an error, the default data stands in for
                // it.
                when (val sportDataInstance = lineTypeTriple.second) {
                    is FallibleInstance.Success -> when (catalogInstance) {
                        is FallibleInstance.Success -> {
                            val sportData = sportDataInstance.instance
                            Pair(
                                first = mapper.mapEvents(
                                    disciplines = sportData.disciplines,
                                    viewMode = sportData.viewMode,
                                    selectedDisciplineIds = sportData.selectedDisciplineIds,
                                    sortedMarketIDs = sportData.sortedMarketIDs,
                                    tournaments = sportData.tournaments,
                                    countryFlagsByTournamentID = sportData.countryFlagsByTournamentID,
                                    prevEvents = prevSportData.events,
                                    events = sportData.events,
                                    catalog = catalogInstance.instance
                                ),
                                second = sportData.lineType
                            ).asFallibleInstance()
                        }
                        is FallibleInstance.Error ->
                            FallibleInstance.Error<Pair<List<Discipline>, LineType?>>(catalogInstance.errorData)
                    }
                    is FallibleInstance.Error ->
                        FallibleInstance.Error<Pair<List<Discipline>, LineType?>>(sportDataInstance.errorData)
                }
            }
            .switchMap { disciplinesInstance ->
                Observables.combineLatest(betUC.rxItemStates, subscriptionRepository.rxEventSubscriptionItems)
                    .map { (quoteStates, eventsWithSubscription) ->
                        when (disciplinesInstance) {
                            is FallibleInstance.Success ->
                                Pair(
                                    first = FallibleInstance.Success(
                                        mapper.updateQuotesAndEventsState(
                                            disciplines = disciplinesInstance.instance.first,
                                            quoteStates = quoteStates,
                                            eventsWithSubscription = eventsWithSubscription
                                        )
                                    ),
                                    second = disciplinesInstance.getInstanceOrNull()?.second
                                )
                            is FallibleInstance.Error ->
                                FallibleInstance.Error<List<Discipline>>(disciplinesInstance.errorData) to null
                        }
                    }
            }
            .switchMap { disciplinesInstance ->
                favoriteDisciplinesUC.rxFavoriteDisciplines.distinctUntilChanged()
                    .map { favoriteDisciplineIds ->
                        when (val disciplines = disciplinesInstance.first) {
                            is FallibleInstance.Success ->
                                FallibleInstance.Success(
                                    SportTableData(
                                        sections = mapper.mapSections(
                                            disciplines = disciplines.instance,
                                            favoriteDisciplineIds = favoriteDisciplineIds
                                        ),
                                        lineType = disciplinesInstance.second ?: LineType.UPCOMING
                                    )
                                )
                            is FallibleInstance.Error -> FallibleInstance.Error<SportTableData>(disciplines.errorData)
                        }
                    }
            }

    /**
     * An empty section list becomes Empty rather than Success. This lets a successful load with
     * nothing to show be told apart from both real content and a failure.
     */
    override val rxSportTable: Observable<SportTable> = rxSportTableData
        .map { sportTableDataInstance ->
            when (sportTableDataInstance) {
                is FallibleInstance.Success -> if (sportTableDataInstance.instance.sections.isEmpty()) {
                    SportTable.Empty
                } else {
                    SportTable.Success(sportTableDataInstance.instance)
                }
                is FallibleInstance.Error -> SportTable.Error(sportTableDataInstance.errorData)
            }
        }

    /**
     * Tournament IDs from the two latest successful live emissions. The object is replaced as a
     * whole each time, so a reader never mixes a set from one emission with a set from another.
     */
    private class LiveTournamentIds(
        val prevTournamentIds: Set<Int> = emptySet(),
        val newTournamentIds: Set<Int> = emptySet()
    )

    /**
     * Written by the table stream's map and read by getTournamentIds inside the update chains,
     * which need not run on the same thread. It starts with both sets empty.
     */
    @Volatile
    private var liveTournamentIds = LiveTournamentIds()

    /**
     * Holds the first selected discipline ID from the last getSport load, or None before any such
     * load. updateBySmartFilter leaves it untouched.
     */
    override val rxSelectedDisciplineID: BehaviorRelay<Optional<Int>> =
        BehaviorRelay.createDefault(None)

    override fun updateByLineType(
        lang: String,
        lineType: LineType?,
        selectedDisciplineIds: Set<Int>,
        expandedTournamentIds: Set<Int>?,
        filter: EventFilter?
    ): Completable {
        /**
         * Counts as a change only when stored data exists with a non-null line type that differs
         * from the request; a null request against stored data also counts. Example: stored LIVE
         * and requested UPCOMING gives true, while nothing stored yet gives false.
         */
        val lineTypeChanged = (lineType != rxSportData.value?.getInstanceOrNull()?.lineType)
                && rxSportData.value?.getInstanceOrNull()?.lineType != null
        if (lineTypeChanged) {
            // Replaces the stored value at once with default data carrying the requested line
            // type, so the old line's data is no longer the stored value while the new one loads.
            // Because lineTypeChanged is true, a failure in getSport will then overwrite this
            // placeholder rather than keep it.
            rxSportData.accept(SportData.default.copy(lineType = lineType).asFallibleInstance())
        }
        /**
         * Only the first combined value of favorites and view mode is used, so later changes to
         * either do not restart the load. If either source never emits, the Completable never
         * completes.
         */
        return Observables.combineLatest(
            favoriteDisciplinesUC.rxFavoriteDisciplines,
            favoriteSettingsRepository.rxViewEventMode
        )
            .firstOrError().flatMapCompletable { (favoriteDisciplineIds, viewMode) ->
                updateSportData(
                    lang = lang,
                    lineType = lineType,
                    selectedDisciplineIds = selectedDisciplineIds,
                    expandedTournamentIds = expandedTournamentIds,
                    filter = filter,
                    favoriteDisciplineIds = favoriteDisciplineIds,
                    viewMode = viewMode,
                    lineTypeChanged = lineTypeChanged
                )
            }
    }

    /**
     * Resolves a missing line type, then delegates to getSport. It recurses at most once, because
     * the recursive call always passes a non-null line type.
     */
    private fun updateSportData(
        lang: String,
        lineType: LineType?,
        selectedDisciplineIds: Set<Int>,
        expandedTournamentIds: Set<Int>?,
        filter: EventFilter?,
        favoriteDisciplineIds: Set<Int>,
        viewMode: VisualEventMode,
        lineTypeChanged: Boolean,
    ): Completable {
        return if (lineType == null) { // If line type isn't specified explicitly
            // Try to load using live line type
            sportRepository.getTournaments(
                lang = lang,
                lineType = LineType.LIVE,
                disciplineIDs = selectedDisciplineIds,
                filter = filter
            ).flatMapCompletable { tournamentsDataInstance ->
                // If live tournaments are loaded use live line type, otherwise use upcoming
                val newLineType =
                    if (tournamentsDataInstance.getInstanceOrNull()?.tournaments?.isNotEmpty() == true) {
                        LineType.LIVE
                    } else {
                        // A failed live probe also ends up here, since its instance yields no
                        // tournaments.
                        LineType.UPCOMING
                    }
                // In this branch lineType is null, so lineTypeChanged is always true for the
                // resolved type. As a result, a failed load in getSport replaces the stored data
                // instead of keeping it.
                updateSportData(
                    lang = lang,
                    lineType = newLineType,
                    selectedDisciplineIds = selectedDisciplineIds,
                    expandedTournamentIds = expandedTournamentIds,
                    filter = filter,
                    favoriteDisciplineIds = favoriteDisciplineIds,
                    viewMode = viewMode,
                    lineTypeChanged = lineType != newLineType
                )
            }
        } else {
            getSport(
                lang = lang,
                lineType = lineType,
                selectedDisciplineIds = selectedDisciplineIds,
                expandedTournamentIds = expandedTournamentIds,
                filter = filter,
                favoriteDisciplineIds = favoriteDisciplineIds,
                viewMode = viewMode,
                lineTypeChanged = lineTypeChanged
            )
        }
    }

    /**
     * Loads disciplines, then tournaments for the chosen disciplines, then refreshes the special
     * tables catalog to the tournaments' catalog version. After that it loads events only for the
     * tournaments that will be expanded. The assembled data goes into rxSportData, subject to the
     * keep-on-failure rule below.
     */
    private fun getSport(
        lang: String,
        lineType: LineType,
        selectedDisciplineIds: Set<Int>,
        expandedTournamentIds: Set<Int>?,
        filter: EventFilter?,
        favoriteDisciplineIds: Set<Int>,
        viewMode: VisualEventMode,
        lineTypeChanged: Boolean,
    ): Completable {
        return sportRepository
            .getDisciplines(
                lang = lang,
                lineType = lineType
            )
            .flatMapInstance { disciplines ->
                val disciplineIds = disciplines.map { it.disciplineID }
                // Keeps the caller's selection only if it is non-empty and every ID in it still
                // exists among the loaded disciplines; otherwise it falls back to a single
                // discipline. Example: with loaded [1, 2, 3] and selected {2, 5}, ID 5 is missing,
                // so the fallback applies.
                val resultDisciplineIds = if (
                    selectedDisciplineIds.isNotEmpty()
                    && disciplineIds.containsAll(selectedDisciplineIds)
                ) {
                    selectedDisciplineIds
                } else {
                    // The fallback takes, in order: the first favorite (in the favorites set's
                    // order) found among the loaded disciplines; else the first loaded discipline;
                    // else an empty set when nothing was loaded. Example: favorites {7, 3} with
                    // loaded [1, 2, 3] gives {3}.
                    setOfNotNull(
                        element = favoriteDisciplineIds
                            .firstOrNull { favoriteDisciplineId ->
                                disciplines.any { discipline -> discipline.disciplineID == favoriteDisciplineId }
                            }
                            ?: disciplines.firstOrNull()?.disciplineID
                    )
                }
                // The catalog update must finish before the tournaments data moves on. Its own
                // emitted value is not inspected, but an error from it fails the whole chain.
                sportRepository
                    .getTournaments(
                        lang = lang,
                        lineType = lineType,
                        disciplineIDs = resultDisciplineIds,
                        filter = filter
                    )
                    .flatMapInstance { tournamentsData ->
                        specialTablesCatalogRepository.updateCatalog(
                            catalogVersion = tournamentsData.catalogSpecialTablesVersion,
                            lang = lang
                        )
                            .flatMap { Single.just(tournamentsData.asFallibleInstance()) }
                    }
                    .flatMapInstance { tournamentsData ->
                        val expandedTournamentIdsWithDefaultExpanded =
                            getTournamentIds(lineType, expandedTournamentIds, tournamentsData.tournaments)
                        // With no tournaments to expand, the events request is skipped, and the
                        // stored data carries no events and no country flags.
                        if (expandedTournamentIdsWithDefaultExpanded.isEmpty()) {
                            Single.just(
                                SportData(
                                    disciplines = disciplines,
                                    sortedMarketIDs = tournamentsData.markets,
                                    tournaments = tournamentsData.tournaments,
                                    events = emptyList(),
                                    countryFlagsByTournamentID = emptyMap(),
                                    lineType = lineType,
                                    selectedDisciplineIds = resultDisciplineIds,
                                    viewMode = viewMode
                                ).asFallibleInstance()
                            )
                        } else {
                            // Country flags are derived from the events loaded here, so a
                            // tournament whose events were not requested gets no flag.
                            sportRepository.getEventsByTournamentIds(
                                lang = lang,
                                lineType = lineType,
                                tournamentIds = expandedTournamentIdsWithDefaultExpanded
                            )
                                .mapInstance { events ->
                                    SportData(
                                        disciplines = disciplines,
                                        sortedMarketIDs = tournamentsData.markets,
                                        tournaments = tournamentsData.tournaments,
                                        events = events,
                                        countryFlagsByTournamentID = getCountryFlags(
                                            tournaments = tournamentsData.tournaments,
                                            events = events
                                        ),
                                        lineType = lineType,
                                        selectedDisciplineIds = resultDisciplineIds,
                                        viewMode = viewMode
                                    ).asFallibleInstance()
                                }
                        }
                    }
            }
            .doOnSuccess { sportDataInstance ->
                val value = rxSportData.value
                // When a load fails, stored data exists and the line type did not switch, the
                // stored value is kept and nothing is pushed, so the table keeps its last data.
                // After a switch, the error is pushed and shown instead.
                val newSportDataInstance =
                    if (sportDataInstance.isError() && value != null && !lineTypeChanged) {
                        value
                    } else {
                        rxSportData.accept(sportDataInstance)
                        sportDataInstance
                    }

                // The check runs on whichever instance ended up current, so a failed reload that
                // kept an earlier good value still announces lineType. doOnSuccessInstance then
                // publishes the first selected discipline ID of the loaded data.
                if (newSportDataInstance != null && !newSportDataInstance.isError()) {
                    rxUpdatedLineType.accept(lineType)
                }
            }
            .doOnSuccessInstance { sportData ->
                rxSelectedDisciplineID.accept(sportData.selectedDisciplineIds.firstOrNull().toOptional())
            }.ignoreElement()
    }

    /**
     * Loads sport data directly by smart filter ID, skipping the discipline and tournament steps,
     * and refreshes the catalog. The result is stored with the same keep-on-failure rule as
     * getSport, but without the line type switch exception.
     */
    override fun updateBySmartFilter(
        lang: String,
        lineType: LineType,
        smartFilterID: Int,
        selectedDisciplineIds: Set<Int>,
        expandedTournamentIds: Set<Int>?,
        filter: EventFilter?,
    ): Completable {
        // The catalog version comes from the first event only, falling back to 0 when the result
        // has no events.
        return sportRepository.getEventsBySmartFilterId(
            lang = lang,
            lineType = lineType,
            smartFilterId = smartFilterID
        )
            .flatMapInstance { sportData ->
                specialTablesCatalogRepository.updateCatalog(
                    catalogVersion = sportData.events.firstOrNull()?.catalogSpecialTablesVersion ?: 0L,
                    lang = lang
                )
                    .flatMap { Single.just(sportData.asFallibleInstance()) }
            }
            .doOnSuccess { sportDataInstance ->
                val value = rxSportData.value
                // A failure keeps the stored value whenever one exists, whatever the line type.
                // The error is pushed only when nothing has been stored yet.
                val newSportDataInstance =
                    if (sportDataInstance.isError() && value != null) {
                        value
                    } else {
                        rxSportData.accept(sportDataInstance)
                        sportDataInstance
                    }

                if (newSportDataInstance != null && !newSportDataInstance.isError()) {
                    rxUpdatedLineType.accept(lineType)
                }
            }
            .ignoreElement()
    }

    /**
     * Maps each tournament to the flag for the region of its first loaded event, looking the flag
     * up by the region ID as a string. Tournaments without loaded events are left out. Example:
     * tournaments [10, 11] with events only for 10, in region 5, give {10: flag for "5"}.
     */
    private fun getCountryFlags(
        tournaments: List<SportTournament>,
        events: List<SportEvent>,
    ): Map<Int, CountryFlag> {
        return tournaments
            .map { it.tournamentID }
            .mapNotNull { tournamentID ->
                (events.firstOrNull { it.tournamentID == tournamentID })
                    ?.let { tournamentID to flagsRepository.getFlagByRegionId(it.regionId.toString()) }
            }
            .toMap()
    }

    /**
     * Decides which tournaments get their events loaded. Without an explicit set, the default is
     * every live tournament, or only the first upcoming one. With an explicit set, upcoming uses
     * it as is, and live adds the tournaments that appeared in the latest live emission.
     */
    private fun getTournamentIds(
        lineType: LineType,
        expandedTournamentIds: Set<Int>?,
        tournaments: List<SportTournament>
    ): Set<Int> {
        return if (expandedTournamentIds == null) {
            when (lineType) {
                LineType.LIVE -> tournaments.map { it.tournamentID }.toSet()
                // An empty tournament list gives an empty set, which makes getSport skip the
                // events request.
                LineType.UPCOMING -> setOfNotNull(tournaments.firstOrNull()?.tournamentID)
            }
        } else {
            when (lineType) {
                LineType.LIVE -> {
                    // Newly appeared live tournaments are expanded as well
                    val prevTournamentIds: Set<Int> = liveTournamentIds.prevTournamentIds
                    // Computes the recorded new IDs minus the recorded previous IDs. These sets
                    // come from the table stream, so they describe the last two stored live
                    // results, not the tournaments just loaded. Example: prev {1, 2}, new {2, 3}
                    // and expanded {1} give {1, 3}.
                    val newTournamentIds: MutableSet<Int> =
                        liveTournamentIds.newTournamentIds.toMutableSet().apply {
                            (prevTournamentIds).forEach { prevTournamentId -> remove(prevTournamentId) }
                        }
                    expandedTournamentIds + newTournamentIds
                }
                // An explicit set is used unchanged for upcoming, even when it is empty, in which
                // case no events are loaded.
                LineType.UPCOMING -> expandedTournamentIds
            }
        }
    }
}
