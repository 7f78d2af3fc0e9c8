/*
 * Turns the account's bonus banners into the promotions list. Each banner becomes a loyalty banner
 * view object through LoyaltyProgressesUcUtil. It is then wrapped in an action banner item and
 * placed under one title, with the footer items appended after the banners. With no banners, the
 * list holds only an empty-state item. The promo code input is always hidden here.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.BonusesProblemStateAction
import com.solrerix.ui.bonuses.impl.main.data.ContentState
import com.solrerix.ui.bonuses.impl.main.data.RewardListState
import com.solrerix.ui.bonuses.impl.main.data.promocode.EnterPromoCodeState
import com.solrerix.ui.bonuses.widget.main.actions.ActionBannerVO
import com.solrerix.ui.bonuses.widget.main.actions.ActionsTitleVO
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.IViewObjectV2
import com.solrerix.ui.footer.api.FooterState
import com.solrerix.ui.footer.api.IFooterStateToFooterVOMapper
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.usecase.util.LoyaltyProgressesUcUtil
import javax.inject.Inject

internal class PromotionsMapper @Inject constructor(
    private val jsonConverter: IJSONConverter,
    private val urlFormatter: IUrlFormatter,
    private val footerVOMapper: IFooterStateToFooterVOMapper,
) {

    fun mapContentState(
        accountBonusBanners: List<LoyaltyEntity.AccountBonusBanner>,
        isSignedIn: Boolean,
        lang: String,
        footerState: FooterState,
        appConfig: AppConfig,
    ): ContentState {
        // The index is the banner's position in the input list. The utility is given the site base
        // URL, the sign-in state, the language and the JSON and URL helpers it needs to build each
        // banner.
        val actionBanners = accountBonusBanners.mapIndexed { index, banner ->
            LoyaltyProgressesUcUtil.createLoyaltyBannerVO(
                loyaltyEntity = banner,
                index = index,
                baseUrl = appConfig.siteBaseUrl,
                isSignedIn = isSignedIn,
                lang = lang,
                jsonConverter = jsonConverter,
                urlFormatter = urlFormatter
            )
        }

        // The footer is mapped on every call but is used only when at least one banner exists.
        val footer = footerVOMapper.map(
            footerState,
            true,
            false,
        )
        // With no banners, the empty state replaces the title and the footer.
        val rewards = if (actionBanners.isEmpty()) {
            mapEmptyState()
        } else {
            // The order is title, then banners in input order, then footer items, and the spread
            // operator flattens both lists into one. Each id prefixes the banner's id, so id 42
            // becomes action_banner_42.
            listOf(
                ActionsTitleVO(
                    title = IStringVO.Resource(R.string.bonuses_rewards_banner_header_available_title)
                ),
                *actionBanners.map { bannerVO ->
                    ActionBannerVO(
                        id = "action_banner_${bannerVO.id}",
                        loyaltyBannerVO = bannerVO,
                    )
                }.toTypedArray(),
                *footer.toTypedArray(),
            )
        }

        return ContentState(
            rewardListState = RewardListState(
                items = rewards,
                scrollToTop = false
            ),
            enterPromoCodeState = EnterPromoCodeState.Hidden,
            rewardToRemove = null
        )
    }

    /**
     * Unlike the combined empty state, this one has a title. It is returned as a one-item list so
     * it can stand in for the whole list.
     */
    private fun mapEmptyState(): List<IViewObjectV2> {
        return listOf(
            ProblemStateVO(
                id = "ProblemStateVO_PROMOTIONS",
                title = IStringVO.Resource(R.string.bonuses_promotions_empty_title_no_active),
                description = IStringVO.Resource(R.string.bonuses_promotions_empty_description_no_active),
                shouldQuotesDescription = true,
                buttonText = IStringVO.Resource(R.string.bonuses_empty_action_popular_events),
                action = BonusesProblemStateAction.NAVIGATE_TOP
            )
        )
    }
}
