/*
 * Maps each of the three tables to its rows through one shared helper. Every mapping method takes
 * its table's discipline from the loaded table, when it loaded, and passes it on with the table
 * type. None of them reads the selected market, team filter, special markets or expanded states it
 * is given.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.core.common.data.Optional
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.impl.fon.R
import com.solrerix.worldcup.impl.fon.ui.data.TableType
import com.solrerix.worldcup.impl.fon.ui.data.TeamsFilter
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOutcomesAndEventsHeaderVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Discipline
import javax.inject.Inject

/**
 * The table's header for the table shown, and "no events" when its part of the line has no
 * tournament (or the table failed). It builds no rows of the tournaments.
 */
class WorldCupOutcomesAndEventsTableStateMapper @Inject constructor() : IWorldCupOutcomesAndEventsTableStateMapper {

    /**
     * Reads only the tournament discipline. A failed instance yields null, so the result is the
     * matches header followed by the empty state.
     */
    override fun mapEventsTableState(
        worldCupTableInstance: FallibleInstance<WorldCupTable>,
        selectedMarketIdOpt: Optional<CompositeMarketID>,
        selectedTeamFilter: TeamsFilter,
        expandedEvents: Map<Int, Map<Int, Boolean>>,
    ): List<IViewObject> = map(TableType.MATCHES, worldCupTableInstance.getInstanceOrNull()?.tournamentDiscipline)

    /**
     * Same path as the matches table, but reads outcomesDiscipline instead.
     */
    override fun mapOutcomesTableState(
        worldCupTableInstance: FallibleInstance<WorldCupTable>,
        selectedMarketIdOpt: Optional<CompositeMarketID>,
        selectedSpecialMarketsByTournamentId: Map<Int, CompositeMarketID>,
        expandedTournaments: Map<Int, Boolean>,
        expandedEvents: Map<Int, Map<Int, Boolean>>,
    ): List<IViewObject> = map(TableType.OUTCOMES, worldCupTableInstance.getInstanceOrNull()?.outcomesDiscipline)

    /**
     * Reads specialBetsDiscipline, so the special bets header comes first.
     */
    override fun mapSpecialBetsTableState(
        worldCupTableInstance: FallibleInstance<WorldCupTable>,
        selectedMarketIdOpt: Optional<CompositeMarketID>,
        selectedSpecialMarketsByTournamentId: Map<Int, CompositeMarketID>,
        expandedTournaments: Map<Int, Boolean>,
        expandedEvents: Map<Int, Map<Int, Boolean>>,
    ): List<IViewObject> = map(TableType.SPECIAL_BETS, worldCupTableInstance.getInstanceOrNull()?.specialBetsDiscipline)

    /**
     * Always returns the header, then at most one more row. Example: a discipline with two
     * tournaments gives [header]. A null discipline, a null tournament list or an empty one gives
     * [header, empty state]. The header's id is the same string for all three table types.
     */
    private fun map(tableType: TableType, discipline: Discipline?): List<IViewObject> =
        listOf(WorldCupOutcomesAndEventsHeaderVO("OutcomesAndEventsTableHeaderVO", tableType)) +
            listOfNotNull(
                ProblemStateVO(description = IStringVO.Resource(R.string.events_empty))
                    .takeIf { discipline?.tournaments.isNullOrEmpty() },
            )
}
