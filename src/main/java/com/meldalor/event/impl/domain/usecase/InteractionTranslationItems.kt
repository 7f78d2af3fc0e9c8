/*
 * Turns a pair of translations and optional match center data into the reload count paired with
 * the item list. When auto-scroll is on, it also selects the first start item. It swaps pending
 * items for timeout countdowns where allowed.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterDataWrapper
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterTimeoutData
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem

internal class InteractionTranslationItems(
    val that: EventHeaderUC,
    val reloadCount: Int
) : (Pair<List<VisualTranslationItem>, Optional<MatchCenterDataWrapper>>) -> Optional<Pair<Int, List<VisualTranslationItem>>> {
    override fun invoke(itemsWithMatchCenter: Pair<List<VisualTranslationItem>, Optional<MatchCenterDataWrapper>>): Optional<Pair<Int, List<VisualTranslationItem>>> {
        val items = itemsWithMatchCenter.first
        // Only a Timer timeout counts here; a missing wrapper, missing data or any other timeout
        // kind leaves this null.
        val matchCenterTimeout = itemsWithMatchCenter.second.toNullable()
            ?.matchCenterData?.timeout as? MatchCenterTimeoutData.Timer
        if (that.isAutoScrollEnabled) {
            // The selection id is fixed for a match center item and otherwise built from the
            // translation type's hash code. Nothing is selected when no item should show on start.
            items.firstOrNull { it.shouldShowOnStart }?.also { firstItem ->
                that.rxSelectedVisualTranslationItem.accept(
                    EventHeaderUC.SelectedTranslation(
                        when (firstItem) {
                            is VisualTranslationItem.MatchCenter -> "picker_id_match_center_first"
                            else -> "picker_id_${firstItem.translationType.hashCode()}"
                        },
                        true
                    ).toOptional()
                )
            }
        }
        // Pending translations are shown as a countdown while the match center reports a timeout
        return (reloadCount to items.map {
            when (it) {
                is VisualTranslationItem.Loading,
                is VisualTranslationItem.Hls,
                is VisualTranslationItem.Web -> {
                    // Loading, Hls and Web items become a Timeout with the timer's duration and
                    // the same translation type. This happens only when the feature flag allows it
                    // and a timer exists; otherwise the item passes through unchanged.
                    if (that.appFeatures.translationTimeoutAllowed && matchCenterTimeout != null) {
                        VisualTranslationItem.Timeout(
                            matchCenterTimeout.duration,
                            it.translationType
                        )
                    } else {
                        it
                    }
                }
                else -> it
            }
        }).toOptional()
    }
}
