package com.solrerix.ui.bonuses.impl.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * The view model's auto-update flows that AutoUpdatesTransform picks by page.
 */
internal class AutoUpdatesController(
    private val viewModel: BonusesViewModel
) {

    /** Refreshes the promotions once for [language] and then emits Unit. */
    fun bonusesPromotionAutoUpdatesFlow(language: String): Flow<Unit> =
        AutoUpdatesPromotionsFlow(flowOf(language), viewModel)
}
