/*
 * Refreshes the rewards state for the given language and then the promotions state, one after the
 * other.
 */
package com.solrerix.ui.bonuses.impl.main

import kotlin.Pair

internal class RewardsAndPromotionsUpdateOnChange(
    private val model: BonusesViewModel
) {

    suspend operator fun invoke(language: String, inputs: Pair<String, String>) {
        model.updateRewardsStateSafely(language)
        model.updatePromotionsStateSafely()
    }

}
