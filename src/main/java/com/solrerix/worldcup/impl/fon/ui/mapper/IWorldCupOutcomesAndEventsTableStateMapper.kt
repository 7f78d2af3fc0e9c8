/*
 * Declares how the World Cup table data, together with the market selection and expansion state,
 * becomes flat lists of view objects for the events, outcomes and special bets tables. All three
 * methods take the same table and selected market, and the outcomes and special bets variants also
 * take a per-tournament special market choice and expanded state.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.core.common.data.Optional
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.impl.fon.ui.data.TeamsFilter
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.event.CompositeMarketID

interface IWorldCupOutcomesAndEventsTableStateMapper {

	/**
	 * The expandedEvents map is nested by two Int keys and ends in a Boolean flag per entry.
	 */
	fun mapEventsTableState(
		worldCupTableInstance: FallibleInstance<WorldCupTable>,
		selectedMarketIdOpt: Optional<CompositeMarketID>,
		selectedTeamFilter: TeamsFilter,
		expandedEvents: Map<Int, Map<Int, Boolean>>,
	): List<IViewObject>

	/**
	 * A tournament missing from selectedSpecialMarketsByTournamentId or expandedTournaments simply
	 * has no entry for that ID in the map.
	 */
	fun mapOutcomesTableState(
		worldCupTableInstance: FallibleInstance<WorldCupTable>,
		selectedMarketIdOpt: Optional<CompositeMarketID>,
		selectedSpecialMarketsByTournamentId: Map<Int /* tournamentID */, CompositeMarketID>,
		expandedTournaments: Map<Int /* tournamentID */, Boolean>,
		expandedEvents: Map<Int, Map<Int, Boolean>>,
	): List<IViewObject>

	fun mapSpecialBetsTableState(
		worldCupTableInstance: FallibleInstance<WorldCupTable>,
		selectedMarketIdOpt: Optional<CompositeMarketID>,
		selectedSpecialMarketsByTournamentId: Map<Int /* tournamentID */, CompositeMarketID>,
		expandedTournaments: Map<Int /* tournamentID */, Boolean>,
		expandedEvents: Map<Int, Map<Int, Boolean>>,
	): List<IViewObject>
}
