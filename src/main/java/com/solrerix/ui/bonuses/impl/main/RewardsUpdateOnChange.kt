/*
 * Refreshes only the rewards state for the given language, leaving promotions untouched.
 */
package com.solrerix.ui.bonuses.impl.main

import kotlin.Pair

internal class RewardsUpdateOnChange(
    private val model: BonusesViewModel
) {

    suspend operator fun invoke(language: String, inputs: Pair<String, String>) {
        model.updateRewardsStateSafely(language)
    }

}
