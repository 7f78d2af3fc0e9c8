/*
 * Maps an optional toolbar bundle to the toolbar UI state. When no bundle is present,
 * EventHeaderUCUtil.mapToolbarState receives null instead.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.event.api.ui.state.EventToolbarState
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil

internal object ToolbarState : (Optional<EventHeaderUC.ToolbarBundle>) -> EventToolbarState {

	override fun invoke(optToolbarInfo: Optional<EventHeaderUC.ToolbarBundle>): EventToolbarState {
		return EventHeaderUCUtil.mapToolbarState(optToolbarInfo.toNullable())
	}
}
