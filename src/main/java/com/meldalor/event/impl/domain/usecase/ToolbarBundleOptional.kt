/*
 * Builds the toolbar bundle from the lineup's main-event tournament name and its discipline id,
 * then wraps it in an Optional, the form ToolbarState takes.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.LineupData

internal object ToolbarBundleOptional : (LineupData) -> Optional<EventHeaderUC.ToolbarBundle> {

	override fun invoke(it: LineupData): Optional<EventHeaderUC.ToolbarBundle> {
		return EventHeaderUC.ToolbarBundle(
			it.mainEvent.tournamentInfo.tournamentName,
			it.disciplineId
		).toOptional()
	}
}
