/*
 * Builds the list state for the case with neither bonuses nor promotions: a single empty-state
 * item, the promo code input hidden and no reward pending removal.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.solrerix.ui.bonuses.impl.main.data.ContentState
import com.solrerix.ui.bonuses.impl.main.data.RewardListState
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import javax.inject.Inject

internal class BonusesAndPromotionsMapper @Inject constructor()  {

    /**
     * Takes no input, so every call builds the same content.
     */
    fun mapContentState(): ContentState {
        return ContentState(
            rewardListState = RewardListState(
                items = listOf(mapEmptyState()),
                scrollToTop = false
            ),
            enterPromoCodeState = EnterPromoCodeState.Hidden,
            rewardToRemove = null
        )
    }

    /**
     * This empty state has no title, quotes its description and offers a button whose action is
     * NAVIGATE_TOP.
     */
    private fun mapEmptyState(): ProblemStateVO {
        return ProblemStateVO(
            id = "ProblemStateVO_NO_BONUSES_NO_ACTIONS",
            title = null,
            description = IStringVO.Resource(R.string.bonuses_rewards_promotions_empty_description_no_bonuses_no_actions),
            shouldQuotesDescription = true,
            buttonText = IStringVO.Resource(R.string.bonuses_empty_action_popular_events),
            action = BonusesProblemStateAction.NAVIGATE_TOP
        )
    }
}
