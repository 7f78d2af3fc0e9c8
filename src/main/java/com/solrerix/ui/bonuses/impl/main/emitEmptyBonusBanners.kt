/*
 * Emits one empty banner list, used as a starting value before loaded banners arrive.
 */
package com.solrerix.ui.bonuses.impl.main

import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<LoyaltyEntity.AccountBonusBanner>>.emitEmptyBonusBanners() {
    emit(emptyList())
}
