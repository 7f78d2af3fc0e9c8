/*
 * Turns the current lists of rewards, bonus banners and account bonus banners into the toolbar
 * tabs to show plus the page that should be active. When all three lists are empty, only the
 * combined bonuses-and-promotions tab and the promo code tab are shown. Otherwise separate
 * bonuses, promotion and promo code tabs appear. The active page starts from the view model's
 * current pageType value and is adjusted so it matches one of the returned tabs.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.meldalor.core.commons.ui.widget.toolbarselect.ToolbarSelectItemVO
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity

/**
 * Класс определения видимых вкладок в панели навигации по страницам бонусов.
 *
 * @param viewModel viewModel экрана.
 */
internal class ToolbarSelectionCombiner(
    private val viewModel: BonusesViewModel
) {

    /**
     * @suppress
     */
    suspend operator fun invoke(
        list: List<Reward>,
        list1: List<BonusBanner>,
        list2: List<LoyaltyEntity.AccountBonusBanner>
    ): Pair<List<ToolbarSelectItemVO>, BonusesPageType> {
        var activePageType = viewModel.pageType.value

        val isEmptyBonuses = list.isEmpty()
        val isEmptyPromotions = list1.isEmpty()
        val isEmptyAccountBanners = list2.isEmpty()

        // The two tab lists differ in size, so the later equality check is true exactly when the
        // two-tab list was chosen.
        val bonusesSelectItems = listOf(
            viewModel.getToolbarItemVO(BonusesPageType.BONUSES_AND_PROMOTIONS),
            viewModel.getToolbarItemVO(BonusesPageType.PROMO_CODE)
        )
        val allSelectItems = listOf(
            viewModel.getToolbarItemVO(BonusesPageType.BONUSES),
            viewModel.getToolbarItemVO(BonusesPageType.PROMOTION),
            viewModel.getToolbarItemVO(BonusesPageType.PROMO_CODE)
        )

        // Example: no rewards and no account banners but one bonus banner gives the three-tab
        // list.
        val newToolbarItems =
            if (isEmptyBonuses && isEmptyPromotions && isEmptyAccountBanners) {
                bonusesSelectItems
            } else {
                allSelectItems
            }

        // The promo code page stays selected; otherwise pick a page that exists in the new toolbar
        activePageType = if (newToolbarItems == bonusesSelectItems) {
            // The combined page is the only non-promo tab in this toolbar, so BONUSES or PROMOTION
            // falls back to it.
            when (activePageType) {
                BonusesPageType.PROMO_CODE -> BonusesPageType.PROMO_CODE
                else -> BonusesPageType.BONUSES_AND_PROMOTIONS
            }
        } else {
            // Branch order matters. PROMO_CODE is kept first. With no account banners, BONUSES is
            // forced even if PROMOTION was active. The combined page, which is absent here, falls
            // back to BONUSES.
            when {
                activePageType == BonusesPageType.PROMO_CODE -> BonusesPageType.PROMO_CODE
                // Example: active BONUSES, no rewards or banners, one account banner: three tabs,
                // and the active page becomes PROMOTION.
                isEmptyBonuses && isEmptyPromotions -> BonusesPageType.PROMOTION
                isEmptyAccountBanners -> BonusesPageType.BONUSES
                activePageType == BonusesPageType.BONUSES_AND_PROMOTIONS -> BonusesPageType.BONUSES
                else -> activePageType
            }
        }

        return newToolbarItems to activePageType
    }
}
