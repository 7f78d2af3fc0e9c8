/*
 * Picks one of four content flows from the view model by page type and forwards every value of
 * that flow to the given collector. Because the when covers each page type without an else, adding
 * a new page type requires a branch here.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.impl.main.data.ContentState

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Класс для получения данных в соответствии с выбранной странице.
 *
 * @param viewModel viewModel экрана.
 */
internal class ContentStateFlowSelector(
    private val viewModel: BonusesViewModel
) {

    /**
     * @suppress
     */
    suspend operator fun invoke(
        collector: FlowCollector<ContentState>,
        type: BonusesPageType
    ) {
        val flow = when (type) {
            BonusesPageType.BONUSES -> viewModel.getRewardsFlow()
            BonusesPageType.PROMOTION -> viewModel.getPromotionsFlow()
            BonusesPageType.PROMO_CODE -> viewModel.getPromoCodeFlow()
            BonusesPageType.BONUSES_AND_PROMOTIONS -> viewModel.getBonusesAndPromotionsFlow()
        }

        // emitAll suspends until the selected flow completes, so moving to another page's content
        // means cancelling this call.
        collector.emitAll(flow)
    }
}
