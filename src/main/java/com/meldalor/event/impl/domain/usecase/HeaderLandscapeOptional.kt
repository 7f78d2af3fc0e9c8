/*
 * Wraps a lineup load result, error or success alike, in an Optional, which is the form
 * HeaderLandscapeState takes as its first tuple element.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance

internal object HeaderLandscapeOptional : (FallibleInstance<LineupData>) -> Optional<FallibleInstance<LineupData>> {

	override fun invoke(it: FallibleInstance<LineupData>): Optional<FallibleInstance<LineupData>> {
		return it.toOptional()
	}
}
