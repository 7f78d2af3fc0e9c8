/*
 * Routes each match center Resource into the shared relays on EventHeaderUC. A success publishes
 * fresh data, stats and a default period; any other result keeps the earlier values and flags the
 * wrapper as outdated.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.api.data.Resource
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterData
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterDataWrapper
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil

internal class InteractionMatchCenterResource(val that: EventHeaderUC) : (Resource<MatchCenterData>) -> Unit {
    override fun invoke(resource: Resource<MatchCenterData>) {
        when (resource) {
            is Resource.Success -> {
                // Fresh data is wrapped with outdated set to false, which clears a stale flag left
                // by an earlier failure.
                that.rxOptMatchCenterDataWrapper.accept(
                    Some(MatchCenterDataWrapper(resource.data, false))
                )
                // Stats are published only when the event statistics feature is enabled; otherwise
                // None is pushed.
                if (that.appFeatures.matchCenterEventStatistics.isEnabled) {
                    that.rxOptStats.accept(Some(EventHeaderUCUtil.mapStatsStates(resource.data)))
                } else {
                    that.rxOptStats.accept(None)
                }
                // The first period key is chosen only when no period is selected yet, so an
                // existing selection survives refreshes. If there are no period keys, this gives
                // None.
                if (that.rxOptSelectedPeriodStatsStats.value is None) {
                    that.rxOptSelectedPeriodStatsStats.accept(
                        resource.data.periodStats.keys.firstOrNull().toOptional()
                    )
                }
            }
            else -> {
                // None is pushed only when stats were never set, so a failure keeps any stats
                // already shown.
                if (!that.rxOptStats.hasValue()) {
                    that.rxOptStats.accept(None)
                }
                // Keep the last known data but mark it as stale
                val original = that.rxOptMatchCenterDataWrapper.value
                if (original is Some) {
                    that.rxOptMatchCenterDataWrapper.accept(Some(original.value.copy(outdated = true)))
                }
            }
        }
    }
}
