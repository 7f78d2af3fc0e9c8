/*
 * Picks an auto-update stream by page type and forwards its values to the caller's collector.
 * Bonus pages pair the locale's language with unwrapped data versions and build a source for each
 * pair, promotions map each language to a controller flow, and promo codes get no values.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.api.data.BonusesPageType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class AutoUpdatesTransform(
    private val viewModel: BonusesViewModel
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>, source: BonusesPageType) {
        val flow: Flow<Any?> = when (source) {
            // combine emits only after both the language and the data versions have a first value,
            // then emits a new source whenever either changes; distinctUntilChanged drops repeats,
            // so two locales with the same language cause no rebuild.
            BonusesPageType.BONUSES -> combine(
                viewModel.localeRepository.locale
                    .map { locale -> locale.language }
                    .distinctUntilChanged(),
                BonusesDataVersionsFlow(BonusesSomeFlow(viewModel.versionsRepository.dataVersions))
                    .map { dataVersions -> dataVersions }
                    .distinctUntilChanged()
            ) { locale, dataVersions ->
                BonusesAutoUpdateSource(viewModel, locale, dataVersions)
            }
            // The controller's flow is emitted as a single value, not flattened into its items.
            BonusesPageType.PROMOTION -> viewModel.localeRepository.locale
                .map { locale -> locale.language }
                .distinctUntilChanged()
                .map { locale -> viewModel.autoUpdatesController.bonusesPromotionAutoUpdatesFlow(locale) }
            BonusesPageType.BONUSES_AND_PROMOTIONS -> combine(
                viewModel.localeRepository.locale
                    .map { locale -> locale.language }
                    .distinctUntilChanged(),
                BonusesAndPromotionsDataVersionsFlow(BonusesAndPromotionsSomeFlow(viewModel.versionsRepository.dataVersions))
                    .map { dataVersions -> dataVersions }
                    .distinctUntilChanged()
            ) { locale, dataVersions ->
                BonusesAndPromotionsAutoUpdateSource(viewModel, locale, dataVersions)
            }
            BonusesPageType.PROMO_CODE -> flowOf<Unit>()
        }
        // Suspends until the chosen flow completes; for PROMO_CODE the empty flow returns at once.
        collector.emitAll(flow)
    }
}
