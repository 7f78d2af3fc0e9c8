/*
 * Gets the orientation to request from three inputs: whether the event is finished, the optional
 * selected visual translation item and the translation state.
 * EventHeaderUCUtil.getRequestedOrientation makes the decision, and its nullable Int result is
 * returned as is.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.api.ui.state.EventTranslationState
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil
import kotlin.Triple

internal object RequestedOrientation : (Triple<Boolean, Optional<VisualTranslationItem>, EventTranslationState>) -> Int? {

	override fun invoke(
		it: Triple<Boolean, Optional<VisualTranslationItem>, EventTranslationState>
	): Int? {
		// The Triple order must be the finished flag, then the item, then the state.
		val (
			isEventFinished, optTranslationItem, translationState
		) = it
		return EventHeaderUCUtil.getRequestedOrientation(
			isEventFinished, optTranslationItem, translationState
		)
	}
}
