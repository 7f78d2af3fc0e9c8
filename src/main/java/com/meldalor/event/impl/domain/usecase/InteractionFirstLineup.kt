/*
 * Ignores the incoming translation state and returns the event agent's lineup stream. The stream
 * is filtered to successful results and completes after the first one.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.domain.event.model.LineupData
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.event.api.ui.state.EventTranslationState

import io.reactivex.ObservableSource

internal class InteractionFirstLineup(val that: EventHeaderUC) : (EventTranslationState) -> ObservableSource<LineupData> {
    override fun invoke(translationState: EventTranslationState): ObservableSource<LineupData> {
        return that.eventAgent.rxLineupData
            .filterSuccess()
            .take(1)

    }
}
