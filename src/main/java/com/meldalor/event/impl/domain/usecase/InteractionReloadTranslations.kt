/*
 * Builds the visual translation stream. Each general info change is mapped to request info and
 * repeats are dropped. The latest request then switches to its translations combined with match
 * center data, and each result is tagged with reloadCount.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

import io.reactivex.ObservableSource

internal class InteractionReloadTranslations(val that: EventHeaderUC) : (Int) -> ObservableSource<Optional<Pair<Int, List<VisualTranslationItem>>>> {
    override fun invoke(reloadCount: Int): ObservableSource<Optional<Pair<Int, List<VisualTranslationItem>>>> {
        return that.rxEventHeaderGeneralInfo
            .map(InteractionRequestInfoMapper)
            .distinctUntilChanged()
            .switchMap(InteractionVisualTranslations(that))
            .map(InteractionTranslationItems(that, reloadCount))
    }
}
