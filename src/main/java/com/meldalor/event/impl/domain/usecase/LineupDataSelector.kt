/*
 * Reduces the four-part tuple of lineup, team logos keyed by Int, optional statistics and results
 * statistics to its first element, the lineup. The other three parts are ignored.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Tuple4
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.TeamsEventsResultStatistics
import com.meldalor.core.sportbook.api.logo.data.TeamLogo

internal object LineupDataSelector : (Tuple4<LineupData, Map<Int, TeamLogo>, Optional<Statistics>, TeamsEventsResultStatistics>) -> LineupData {

	override fun invoke(
		it: Tuple4<LineupData, Map<Int, TeamLogo>, Optional<Statistics>, TeamsEventsResultStatistics>
	): LineupData {
		return it.first
	}
}
