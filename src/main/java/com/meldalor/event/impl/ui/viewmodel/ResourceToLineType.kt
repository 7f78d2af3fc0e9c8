/*
 * Picks the line type from a fallible lineup result: a success yields the lineup's own line type,
 * which may be null, and any other result falls back to UPCOMING.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.LineType

internal object ResourceToLineType : (FallibleInstance<LineupData>) -> LineType? {
    override fun invoke(resource: FallibleInstance<LineupData>): LineType? {
        return when (resource) {
            is FallibleInstance.Success -> resource.instance.lineType
            else -> LineType.UPCOMING
        }
    }
}
