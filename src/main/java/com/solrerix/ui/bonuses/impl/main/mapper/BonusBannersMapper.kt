/*
 * Builds the banner section for one bonus group. mapBonusBanners keeps the banners of that group
 * that pass the rewards-kind filter, then passes each one to mapBanner. mapBanner turns template
 * banners into templated info entities and URL banners into loyalty banners. Template banners get
 * their countdown text from TimerMapper and resolve icon paths against the config's static URL.
 * When no banners are left, or the group is NO_DISPLAY, the result is null.
 */
package com.solrerix.ui.bonuses.impl.main.mapper

import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.ui.bonuses.impl.R
import com.solrerix.ui.bonuses.impl.main.data.filters.BonusBannerFilterFactory
import com.solrerix.ui.bonuses.impl.main.data.filters.RewardsKindFilterType
import com.solrerix.ui.bonuses.widget.main.BonusBannersVO
import com.solrerix.ui.core.common.ext.asImageUrl
import com.solrerix.ui.core.common.formatter.IImageUrlFormatter
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.loyalty.commons.ui.vo.BannersState
import com.meldalor.loyalty.commons.ui.vo.InfoBannerTemplateVO
import com.meldalor.loyalty.commons.ui.vo.InfoEntityVO
import javax.inject.Inject

/**
 * Класс для маппинга [BonusBanner] во вью-объекты [BonusBannersVO]
 */
class BonusBannersMapper @Inject constructor(
    private val timerMapper: TimerMapper,
    private val imageUrlFormatter: IImageUrlFormatter
) {
    /**
     * The group filter runs before the kind filter, and input order is kept. The index given to
     * mapBanner is the position in the filtered list, so a banner that maps to null leaves a gap:
     * [Template, other, Url] yields indexes 0 and 2.
     */
    fun mapBonusBanners(
        banners: List<BonusBanner>,
        rewardsKindFilterType: RewardsKindFilterType,
        group: BonusBanner.Group,
        appConfig: AppConfig
    ): BonusBannersVO? {
        // A new factory is created on every call, and the filter it returns decides for each
        // banner whether it matches the selected kind.
        val filter = BonusBannerFilterFactory().getFilter(rewardsKindFilterType)
        val filteredBanners = banners.filter { it.group == group }.filter(filter::filter)

        // Returning null lets callers drop the whole block, header included. A non-empty list can
        // still give a section with no banners if every mapBanner call returns null.
        if (filteredBanners.isEmpty()) return null

        // The when is the return value and has no else, so these branches cover every Group value.
        // The id embeds the group name, e.g. bonus_banner_ACTIVE, and auto-scroll is disabled in
        // both shown groups.
        return when (group) {
            BonusBanner.Group.ACTIVE -> {
                BonusBannersVO(
                    id = "bonus_banner_${group}",
                    header = IStringVO.Resource(R.string.bonuses_rewards_banner_header_active_title),
                    banners = BannersState(
                        banners = filteredBanners.mapIndexedNotNull { index, bannerVO ->
                            mapBanner(bannerVO, index, appConfig)
                        },
                        BannersState.BannersAutoScrollState.Disabled
                    ),
                    group = group
                )
            }
            // Same shape as ACTIVE; only the header resource differs.
            BonusBanner.Group.AVAILABLE -> {
                BonusBannersVO(
                    id = "bonus_banner_${group}",
                    header = IStringVO.Resource(R.string.bonuses_rewards_banner_header_available_title),
                    banners = BannersState(
                        banners = filteredBanners.mapIndexedNotNull { index, bannerVO ->
                            mapBanner(bannerVO, index, appConfig)
                        },
                        BannersState.BannersAutoScrollState.Disabled
                    ),
                    group = group
                )
            }
            // Banners of this group can pass the filters above but are never shown.
            BonusBanner.Group.NO_DISPLAY -> null
        }
    }

    /**
     * Any subtype other than Template or Url maps to null, and the caller's mapIndexedNotNull
     * skips it. URL banners pass bonusId as both the id and the entity id, and pass the url twice.
     */
    fun mapBanner(
        bonusBanner: BonusBanner,
        index: Int,
        appConfig: AppConfig
    ): IViewObject? {
        return when (bonusBanner) {
            is BonusBanner.Template -> InfoEntityVO.WithTemplate(
                id = "banner_${bonusBanner.bonusId}",
                index = index,
                entityId = bonusBanner.bonusId,
                template = if (bonusBanner.isInOrderForWinback) {
                    // Winback banners use this template, which also carries the index and has no
                    // button. The timer is null when the bonus has expired or is five or more days
                    // away. The icon is null when there is no icon URL or the formatter returns
                    // none.
                    InfoBannerTemplateVO.Type9(
                        index = index,
                        timer = timerMapper.getTimer(bonusBanner.expirationTimeMillis),
                        title = bonusBanner.title,
                        colorBackground = bonusBanner.backgroundColor,
                        iconImage = bonusBanner.iconUrl?.let { url ->
                            imageUrlFormatter.format(
                                baseUrl = appConfig.staticUrl,
                                url = url
                            )?.fullUrl?.asImageUrl()
                        }
                    )
                } else {
                    // Other templates show the activate button only when activation is enabled.
                    InfoBannerTemplateVO.Type7(
                        timer = timerMapper.getTimer(bonusBanner.expirationTimeMillis),
                        title = bonusBanner.title,
                        colorBackground = bonusBanner.backgroundColor,
                        iconImage = bonusBanner.iconUrl?.let { url ->
                            imageUrlFormatter.format(
                                baseUrl = appConfig.staticUrl,
                                url = url
                            )?.fullUrl?.asImageUrl()
                        },
                        buttonText = if (bonusBanner.isActivateEnabled) {
                            IStringVO.Resource(R.string.bonuses_dialog_action_activate)
                        } else null
                    )
                },
                false,
                null,
                null
            )
            is BonusBanner.Url -> LoyaltyEntityVO.Banner(
                bonusBanner.bonusId,
                index,
                bonusBanner.bonusId,
                bonusBanner.url,
                bonusBanner.url,
                bonusBanner.clickUrl,
                bonusBanner.progressMessage,
                bonusBanner.progressMessageParams,
                bonusBanner.welcomeMessage,
                bonusBanner.welcomeMessageParams,
            )
            else -> null
        }
    }
}
