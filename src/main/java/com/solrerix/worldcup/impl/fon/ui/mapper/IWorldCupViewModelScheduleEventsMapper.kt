/*
 * Declares the mapping from the World Cup table and market selection into one schedule view
 * object, in a short and a full form. The full form also takes an optional stage subtitle.
 */
package com.solrerix.worldcup.impl.fon.ui.mapper

import com.solrerix.core.common.data.Optional
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.impl.fon.ui.data.TeamsFilter
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.event.CompositeMarketID

interface IWorldCupViewModelScheduleEventsMapper {

	fun mapScheduleEvents(
		worldCupTableInstance: FallibleInstance<WorldCupTable>,
		selectedMarketIdOpt: Optional<CompositeMarketID>,
		selectedTeamFilter: TeamsFilter,
		clock: IClock,
	): IViewObject

	/**
	 * Takes the same inputs as mapScheduleEvents plus a nullable stageSubtitle, so callers may
	 * pass null when no title is available.
	 */
	fun mapScheduleEventsFull(
		worldCupTableInstance: FallibleInstance<WorldCupTable>,
		selectedMarketIdOpt: Optional<CompositeMarketID>,
		selectedTeamFilter: TeamsFilter,
		stageSubtitle: String?,
		clock: IClock,
	): IViewObject
}
