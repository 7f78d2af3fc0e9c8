/*
 * Keeps the table screen's UI choices in behavior relays and turns them, together with the world
 * cup data from the use case, into one stream of view objects. The current table type picks,
 * through switchMap, one of three combined streams; each feeds the latest data and its relevant
 * relays to the table mapper, and the result is observed on the UI scheduler. The select and click
 * methods only push new values into the relays, and the active stream re-maps on each push. Both
 * the selected special markets and the expanded tournaments are mutable maps that are changed in
 * place and emitted again as the same instance.
 */
package com.solrerix.worldcup.impl.fon.ui.delegate

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.impl.fon.ui.data.TableType
import com.solrerix.worldcup.impl.fon.ui.data.TeamFilterKind
import com.solrerix.worldcup.impl.fon.ui.data.TeamsFilter
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupOutcomesAndEventsTableStateMapper
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Делегат для вьюмоделей,
 * содержит таблицу с кастом для чемпионата мира
 */
class WorldCupOutcomesAndEventsTableVMDelegate @Inject constructor(
    schedulerProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    private val worldCupDataUC: IWorldCupDataUC,
    private val tableMapper: IWorldCupOutcomesAndEventsTableStateMapper,
    ) : BaseVMDelegate(
    schedulerProvider,
    scopesProvider,
),
    IWorldCupOutcomesAndEventsTableVMDelegate {

    /**
     * Defaults to MATCHES, so the events stream is the one built on first subscription.
     */
    private val rxTableType: BehaviorRelay<TableType> = BehaviorRelay.createDefault(TableType.MATCHES)

    private val rxSelectedTeamFilter = BehaviorRelay.createDefault(TeamsFilter(kind = TeamFilterKind.All))

    /**
     * Each table type keeps its own selected market, None until selectMarket is called, so
     * switching tabs keeps the earlier choice of each tab.
     */
    private val rxSelectedOutcomesMarketId = BehaviorRelay.createDefault<Optional<CompositeMarketID>>(None)
    private val rxSelectedEventsMarketId = BehaviorRelay.createDefault<Optional<CompositeMarketID>>(None)
    private val rxSelectedSpecialBetsMarketId = BehaviorRelay.createDefault<Optional<CompositeMarketID>>(None)
    /**
     * Read by both the outcomes and special bets streams; selectSpecialMarket writes into this
     * same map instance.
     */
    private val rxSelectedSpecialMarkets = BehaviorRelay.createDefault<MutableMap<Int, CompositeMarketID>>(HashMap()) // Map<ID турнира, выбранный маркет>

    /**
     * An absent tournament counts as expanded in selectTournament, so the first toggle stores
     * false.
     */
    private val rxExpandedTournaments = BehaviorRelay.createDefault<MutableMap<Int, Boolean>>(mutableMapOf())
    /**
     * Unlike the two maps above, every change here emits a new map rather than mutating the stored
     * one.
     */
    private val rxExpandedEvents = BehaviorRelay.createDefault<Map<Int, Map<Int, Boolean>>>(emptyMap()) // Map<tournamentID, Map<eventID, isExpanded>>

    /**
     * Each access builds a new chain; switchMap drops the previous table's subscription when the
     * type changes, so only one combined stream runs at a time.
     */
    override val rxOutcomesAndEventsTableState: Observable<List<IViewObject>>
        get() {
            return rxTableType
                .switchMap { tableType ->
                    when (tableType) {
                        TableType.OUTCOMES -> getOutcomesStream()

                        TableType.MATCHES -> getEventsStream()

                        TableType.SPECIAL_BETS -> getSpecialBetsStream()
                    }
                }
                .observeOn(schedulerProvider.uiScheduler)
        }

    /**
     * No equality check, so re-selecting the same type makes switchMap rebuild the current stream.
     */
    override fun selectTableType(type: TableType) {
        rxTableType.accept(type)
    }

    override fun selectMarket(id: CompositeMarketID) {
        // The relay has a default, so firstOrError succeeds with the current type at once and the
        // market goes to the relay of the table now shown.
        rxTableType.firstOrError()
            .doOnSuccess { type ->
                when (type) {
                    TableType.OUTCOMES -> {
                        val marketIdOpt = id.toOptional()
                        // Equal values are skipped so the table is not re-mapped for nothing.
                        if (rxSelectedOutcomesMarketId.value != marketIdOpt) {
                            rxSelectedOutcomesMarketId.accept(marketIdOpt)
                        }
                    }
                    TableType.MATCHES -> {
                        val marketIdOpt = id.toOptional()
                        if (rxSelectedEventsMarketId.value != marketIdOpt) {
                            rxSelectedEventsMarketId.accept(marketIdOpt)
                        }
                    }
                    TableType.SPECIAL_BETS -> {
                        val marketIdOpt = id.toOptional()
                        if (rxSelectedSpecialBetsMarketId.value != marketIdOpt) {
                            rxSelectedSpecialBetsMarketId.accept(marketIdOpt)
                        }
                    }
                }
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * No equality check: choosing the same market again still re-emits and re-maps.
     */
    override fun selectSpecialMarket(tournamentId: Int, marketId: CompositeMarketID) {
        rxSelectedSpecialMarkets.value?.let { map ->
            map[tournamentId] = marketId
            rxSelectedSpecialMarkets.accept(map)
        }
    }

    /**
     * Any value that is not a TeamFilterKind is ignored without effect.
     */
    override fun selectTeamFilter(filter: Any) {
        if (filter !is TeamFilterKind) return

        val teamsFilter = TeamsFilter(
            kind = filter,
        )

        if (rxSelectedTeamFilter.value != teamsFilter) {
            rxSelectedTeamFilter.accept(teamsFilter)
        }
    }

    override fun selectTournament(tournamentID: Int) {
        // Example: tournament 5 with no entry gives true, stores false; the next call reads false
        // and stores true.
        val currentStatus = rxExpandedTournaments.value?.get(tournamentID) ?: true

        rxExpandedTournaments.value?.let {
            it[tournamentID] = !currentStatus
            rxExpandedTournaments.accept(it)
        }

        if (currentStatus) { // При закрытии таблицы удалить запись о раскрытии подсобытий данного турнира
            // Copied because the stored value is a read-only Map; a new map is emitted only when
            // the tournament had an entry.
            val currentExpandedEvents = rxExpandedEvents.value!!.toMutableMap()
            if (currentExpandedEvents[tournamentID] != null) {
                currentExpandedEvents.remove(tournamentID)
                rxExpandedEvents.accept(currentExpandedEvents)
            }
        }
    }

    override fun onShowHideSubEventsButtonClicked(tournamentID: Int, eventID: Int, isExpanded: Boolean) {
        // Example: tournament 3, event 7, true on an empty map yields {3: {7: true}}; the rest of
        // the map is copied through by the plus operator.
        val currentExpandedTournament = rxExpandedEvents.value!![tournamentID] ?: emptyMap()
        val toBeExpandedEvent = currentExpandedTournament.toMutableMap()

        toBeExpandedEvent[eventID] = isExpanded
        val toBeExpandedEvents = rxExpandedEvents.value!! + (tournamentID to toBeExpandedEvent)
        rxExpandedEvents.accept(toBeExpandedEvents)
    }

    private fun getOutcomesStream(): Observable<List<IViewObject>> {
        // combineLatest emits only after every source has emitted once; the relays all have
        // defaults, so the first table waits only on rxWorldCupTable.
        return Observables.combineLatest(
            worldCupDataUC.rxWorldCupTable,
            rxSelectedOutcomesMarketId,
            rxSelectedSpecialMarkets,
            rxExpandedTournaments,
            rxExpandedEvents,
        ).map { (wcTable, outcomesID, marketIDs, expandedTournaments, expandedEvents) ->
            tableMapper.mapOutcomesTableState(
                wcTable,
                outcomesID,
                marketIDs,
                expandedTournaments,
                expandedEvents,
            )
        }
    }

    private fun getEventsStream(): Observable<List<IViewObject>> {
        // Unlike the other two tables, this one uses the team filter and ignores the expanded
        // tournaments and special markets.
        return Observables.combineLatest(
            worldCupDataUC.rxWorldCupTable,
            rxSelectedEventsMarketId,
            rxSelectedTeamFilter,
            rxExpandedEvents,
        ).map { (wcTable, marketId, filter, expandedEvents) ->
            tableMapper.mapEventsTableState(
                wcTable,
                marketId,
                filter,
                expandedEvents,
            )
        }
    }

    private fun getSpecialBetsStream(): Observable<List<IViewObject>> {
        // Same sources as the outcomes stream, except the market id comes from the special bets
        // relay.
        return Observables.combineLatest(
            worldCupDataUC.rxWorldCupTable,
            rxSelectedSpecialBetsMarketId,
            rxSelectedSpecialMarkets,
            rxExpandedTournaments,
            rxExpandedEvents,
        ).map { (wcTable, marketId, outcomes, expandedTournaments, expandedEvents) ->
            tableMapper.mapSpecialBetsTableState(
                wcTable,
                marketId,
                outcomes,
                expandedTournaments,
                expandedEvents,
            )
        }
    }
}
