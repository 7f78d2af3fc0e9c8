/*
 * Maps a problem-state action chosen on the bonuses screen to one view-model call for each invoke.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.meldalor.top.api.ui.data.TopPayload

import kotlinx.coroutines.CoroutineScope

internal class ProblemStateActionRunner(
    private val action: BonusesProblemStateAction,
    private val model: BonusesViewModel
) {

    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        when (action) {
            BonusesProblemStateAction.ACTION_BONUSES_INFO -> model.openHelpCenter()
            // Retry sets the loading state for the current page type and shows it, so the screen
            // is in loading before the signal goes out on updateTrigger.
            BonusesProblemStateAction.ACTION_RETRY -> {
                model.setLoadingState(model.pageType.value)
                model.showLoadingState()
                model.updateTrigger.send(Unit)
            }
            BonusesProblemStateAction.NAVIGATE_AVAILABLE_ACTIONS -> {
                // Opens the promotion page through the same path as a page-type click.
                model.onPageTypeClicked(BonusesPageType.PROMOTION)
            }
            BonusesProblemStateAction.NAVIGATE_TOP -> model.router.openScreen(TopPayload())
            else -> return
        }
    }

}
