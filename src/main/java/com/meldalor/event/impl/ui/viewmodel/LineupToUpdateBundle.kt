/*
 * Turns lineup data into a compound update bundle, leaving the whole build to the shared view
 * model utility.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.domain.event.model.LineupData
import com.meldalor.event.impl.ui.internal.EventViewModelUtil
import com.meldalor.event.impl.ui.model.CompoundUpdateBundle

internal object LineupToUpdateBundle : (LineupData) -> CompoundUpdateBundle {
    override fun invoke(lineupData: LineupData): CompoundUpdateBundle {
        return EventViewModelUtil.getCompoundUpdateBundle(lineupData)
    }
}
