/*
 * Builds the promo code state. The reward list is empty, and the input is always shown with any
 * code already entered.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.ui.bonuses.impl.main.data.ContentState
import com.solrerix.ui.bonuses.impl.main.data.RewardListState
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState
import javax.inject.Inject

internal class PromoCodeMapper @Inject constructor() {

    fun map(
        isEnterPromoCodeAction: Boolean,
        enterPromoActionWasConsumed: Boolean,
        promocode: String?
    ): ContentState {
        // Focus is requested only for an action that has not been consumed yet: true and false
        // give true, and a consumed action gives false, so the same action does not request focus
        // twice.
        val shouldShowInputDialog = isEnterPromoCodeAction && !enterPromoActionWasConsumed
        return ContentState(
            rewardListState = RewardListState(
                items = emptyList(),
                scrollToTop = false
            ),
            enterPromoCodeState = EnterPromoCodeState.Input(
                requestFocus = shouldShowInputDialog,
                promocode = promocode
            ),
            rewardToRemove = null
        )
    }
}
