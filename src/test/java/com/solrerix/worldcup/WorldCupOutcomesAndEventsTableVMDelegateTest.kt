/*
 * Exercises WorldCupOutcomesAndEventsTableVMDelegate with a mapper that records its inputs in a
 * Rows view object. Each emitted state therefore shows which table type was chosen and what
 * selection state the delegate passed down. The use case emits one error table, which the mapper
 * ignores. The schedulers are trampolines, so every selection call emits synchronously. rows
 * subscribes when the test instance is built, and last reads the newest emission, which must hold
 * exactly one Rows.
 */
package com.solrerix.worldcup

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.impl.fon.ui.data.TableType
import com.solrerix.worldcup.impl.fon.ui.data.TeamFilterKind
import com.solrerix.worldcup.impl.fon.ui.data.TeamsFilter
import com.solrerix.worldcup.impl.fon.ui.delegate.WorldCupOutcomesAndEventsTableVMDelegate_Factory
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupOutcomesAndEventsTableStateMapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test

/** The world cup screen's table choices: which table, market, team and opened tournaments reach the table's rows. */
class WorldCupOutcomesAndEventsTableVMDelegateTest {
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.trampoline()
        override val computationScheduler: Scheduler = Schedulers.trampoline()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * Records the table kind, the market option and one extra value: the team filter for matches,
     * the special markets for the other tables. It also records both expansion maps. Because it is
     * a data class, assertEquals compares whole states.
     */
    private data class Rows(val table: String, val market: Optional<CompositeMarketID>, val extra: Any?,
        val expandedTournaments: Map<Int, Boolean>?, val expandedEvents: Map<Int, Map<Int, Boolean>>) : IViewObject

    private val mapper = object : IWorldCupOutcomesAndEventsTableStateMapper {
        override fun mapEventsTableState(worldCupTableInstance: FallibleInstance<WorldCupTable>,
            selectedMarketIdOpt: Optional<CompositeMarketID>, selectedTeamFilter: TeamsFilter,
            expandedEvents: Map<Int, Map<Int, Boolean>>): List<IViewObject> =
            listOf(Rows("matches", selectedMarketIdOpt, selectedTeamFilter, null, expandedEvents.toMap()))

        override fun mapOutcomesTableState(worldCupTableInstance: FallibleInstance<WorldCupTable>,
            selectedMarketIdOpt: Optional<CompositeMarketID>, selectedSpecialMarketsByTournamentId: Map<Int, CompositeMarketID>,
            expandedTournaments: Map<Int, Boolean>, expandedEvents: Map<Int, Map<Int, Boolean>>): List<IViewObject> =
            listOf(Rows("outcomes", selectedMarketIdOpt, selectedSpecialMarketsByTournamentId.toMap(),
                expandedTournaments.toMap(), expandedEvents.toMap()))

        override fun mapSpecialBetsTableState(worldCupTableInstance: FallibleInstance<WorldCupTable>,
            selectedMarketIdOpt: Optional<CompositeMarketID>, selectedSpecialMarketsByTournamentId: Map<Int, CompositeMarketID>,
            expandedTournaments: Map<Int, Boolean>, expandedEvents: Map<Int, Map<Int, Boolean>>): List<IViewObject> =
            listOf(Rows("special", selectedMarketIdOpt, selectedSpecialMarketsByTournamentId.toMap(),
                expandedTournaments.toMap(), expandedEvents.toMap()))
    }

    private val uc = object : IWorldCupDataUC {
        override val rxUpdatedEvent: Observable<Unit> = Observable.never()
        override val rxWorldCupTable: Observable<FallibleInstance<WorldCupTable>> =
            Observable.just(FallibleInstance.Error(ErrorData.fromException(IllegalStateException("no page"))))
        override fun update(lang: String): Completable = Completable.complete()
    }

    /**
     * Created for each test instance, so every test starts from the default selection.
     */
    private val delegate = WorldCupOutcomesAndEventsTableVMDelegate_Factory.newInstance(schedulers, ScopesProvider(), uc, mapper)
    /**
     * Subscribing here records the initial state before any test step runs.
     */
    private val rows = delegate.rxOutcomesAndEventsTableState.test()
    private fun last() = rows.values().last().single() as Rows

    @Test
    fun `the matches table comes first, a market is kept for the table it was chosen in`() {
        // Initial state: matches table, no market, all-teams filter, nothing expanded.
        assertEquals(Rows("matches", None, TeamsFilter(TeamFilterKind.All), null, emptyMap()), last())

        delegate.selectTeamFilter(TeamFilterKind.ByTeam(7))
        // An argument that is not a TeamFilterKind leaves the filter at ByTeam(7).
        delegate.selectTeamFilter("not a team")
        assertEquals(TeamsFilter(TeamFilterKind.ByTeam(7)), last().extra)

        delegate.selectTableType(TableType.OUTCOMES)
        delegate.selectMarket(CompositeMarketID(setOf(1)))
        assertEquals(Some(CompositeMarketID(setOf(1))), last().market)

        // Back on the matches table, the market chosen under outcomes is not applied, so market
        // reads None.
        delegate.selectTableType(TableType.MATCHES)
        assertEquals(None, last().market)
        delegate.selectTableType(TableType.SPECIAL_BETS)
        delegate.selectSpecialMarket(5, CompositeMarketID(setOf(2)))
        // Special markets are kept per tournament id, here tournament 5.
        assertEquals(mapOf(5 to CompositeMarketID(setOf(2))), last().extra)
    }

    @Test
    fun `closing a tournament forgets its opened matches, opening it again keeps that`() {
        delegate.selectTableType(TableType.OUTCOMES)
        // Expanded events are nested under their tournament: event 50 under 5 and event 60 under
        // 6.
        delegate.onShowHideSubEventsButtonClicked(5, 50, true)
        delegate.onShowHideSubEventsButtonClicked(6, 60, true)
        assertEquals(mapOf(5 to mapOf(50 to true), 6 to mapOf(60 to true)), last().expandedEvents)

        // After one select, tournament 5 is recorded as false and its event 50 is dropped, while
        // tournament 6 keeps event 60.
        delegate.selectTournament(5)
        assertEquals(mapOf(5 to false), last().expandedTournaments)
        assertEquals(mapOf(6 to mapOf(60 to true)), last().expandedEvents)

        // A second select flips tournament 5 to true.
        delegate.selectTournament(5)
        assertEquals(mapOf(5 to true), last().expandedTournaments)
    }
}
