/*
 * Predicate that treats any failed lineup load as the event not being found.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance

internal object EventIsNotFound : (FallibleInstance<LineupData>) -> Boolean {

	override fun invoke(it: FallibleInstance<LineupData>): Boolean {
		// Only the Error case counts; any other FallibleInstance case returns false.
		return it is FallibleInstance.Error
	}
}
