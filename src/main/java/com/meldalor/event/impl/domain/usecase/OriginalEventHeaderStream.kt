/*
 * Maps the combined tuple of lineup, team logos, statistics and results into the header's general
 * info. The logo mapper, date format factory and shootout settings all come from the owning
 * EventHeaderUC.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Tuple4
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.TeamsEventsResultStatistics
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.event.impl.domain.internal.EventHeaderGeneralInfo
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil

internal class OriginalEventHeaderStream(
	private val uc: EventHeaderUC
) : (Tuple4<LineupData, Map<Int, TeamLogo>, Optional<Statistics>, TeamsEventsResultStatistics>) -> EventHeaderGeneralInfo {

	override fun invoke(
		it: Tuple4<LineupData, Map<Int, TeamLogo>, Optional<Statistics>, TeamsEventsResultStatistics>
	): EventHeaderGeneralInfo {
		// Positional destructuring follows the Tuple4 order: lineup, logos keyed by Int, optional
		// statistics, then results statistics.
		val (
			lineup,
			logoById, optStats, eventsResults
		) = it

		// Absent statistics reach mapGeneralInfo as null.
		return EventHeaderUCUtil.mapGeneralInfo(
			lineup, uc.logoMapper, uc.dateFormatFactory,
			logoById, optStats.toNullable(), eventsResults,
			uc.appFeatures.shootoutsSettings
		)
	}
}
