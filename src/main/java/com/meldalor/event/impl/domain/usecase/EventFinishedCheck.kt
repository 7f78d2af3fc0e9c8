/*
 * Predicate that returns a lineup's own event-finished flag unchanged.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.domain.event.model.LineupData

internal object EventFinishedCheck : (LineupData) -> Boolean {

	override fun invoke(lineup: LineupData): Boolean {
		return lineup.isEventFinished
	}
}
