/*
 * For one request info, pairs the latest visual translations from the agent with the latest match
 * center wrapper. combineLatest emits only after both sources have emitted, then again on every
 * update of either. The reload stream switches to a new one for each distinct request.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterDataWrapper
import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.Observables

internal class InteractionVisualTranslations(val that: EventHeaderUC) : (TranslationRequestInfo) -> ObservableSource<Pair<List<VisualTranslationItem>, Optional<MatchCenterDataWrapper>>> {
    override fun invoke(requestInfo: TranslationRequestInfo): ObservableSource<Pair<List<VisualTranslationItem>, Optional<MatchCenterDataWrapper>>> {
        return Observables.combineLatest(
            that.visualTranslationAgent.getTranslations(requestInfo),
            that.rxOptMatchCenterDataWrapper
        )
    }
}
