/*
 * Builds the bonus-banner list by combining the bonuses and loyalty-entity streams. The list is
 * rebuilt whenever either stream emits, and only after both have emitted once. Bonuses in
 * WINBACK_START go through the winback-promo lookup and the loyalty banner helper to become url
 * banners. Bonuses that have banner settings and a template status become template banners built
 * from their own fields.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.Some
import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.data.loyalty.api.ILoyaltyRepository
import com.solrerix.domain.bonuses.api.IGetBannersUC
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.loyalty.api.IFindWinbackBonusPromoIDUC
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.usecase.util.LoyaltyProgressesUcUtil
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Banners built from loyalty promos come first, templates follow. A bonus at the start of its
 * wagering gets a banner only when its progress names a promo that has a loyalty banner; other
 * active, unknown or in-wagering bonuses get a template when they have banner settings.
 */
internal class GetBannersUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
    private val loyaltyRepository: ILoyaltyRepository,
    private val localeRepository: ILocaleRepository,
    private val findWinbackBonusPromoIDUC: IFindWinbackBonusPromoIDUC,
    private val getAppConfigUC: IGetAppConfigUC,
    private val sessionWatcher: ISessionController.Watcher,
    private val jsonConverter: IJSONConverter,
    private val urlFormatter: IUrlFormatter,
) : IGetBannersUC {

    override fun invoke(): Flow<List<BonusBanner>> =
        combine(bonusesRepository.bonuses, loyaltyRepository.loyaltyEntities) { bonuses, entities ->
            val loyaltyBanners = entities.filterIsInstance<LoyaltyEntity.Banner>()
            // A WINBACK_START bonus with no promo or no matching loyalty banner is dropped and
            // shows no banner at all. It never falls back to a template, because WINBACK_START is
            // not in TEMPLATE_STATUSES.
            val urlBanners = bonuses
                .filter { it.status == BonusStatus.WINBACK_START }
                .mapNotNull { bonus -> getUrlBanner(bonus, loyaltyBanners) }
            // A bonus without bannerSetting gets no template, whatever its status.
            val templateBanners = bonuses
                .filter { it.bannerSetting != null && it.status in TEMPLATE_STATUSES }
                .map(::getTemplateBanner)
            urlBanners + templateBanners
        }

    /**
     * Runs inside the combine transform, so each rebuild makes one promo lookup per WINBACK_START
     * bonus and reads the config, the session state and the language again.
     */
    private suspend fun getUrlBanner(bonus: Reward.Bonus, loyaltyBanners: List<LoyaltyEntity.Banner>): BonusBanner.Url? {
        val promoId = (findWinbackBonusPromoIDUC(bonus.id) as? Some)?.value ?: return null
        val entity = loyaltyBanners.find { it.promoId == promoId } ?: return null
        // index is the banner's position among all loyalty banners, not among the matched ones.
        // With banners for promos A, B and C and a match on C, index is 2.
        val bannerVO = LoyaltyProgressesUcUtil.createLoyaltyBannerVO(
            loyaltyEntity = entity,
            index = loyaltyBanners.indexOf(entity),
            baseUrl = getAppConfigUC().siteBaseUrl,
            isSignedIn = sessionWatcher.isSignedIn,
            lang = localeRepository.getLang(),
            jsonConverter = jsonConverter,
            urlFormatter = urlFormatter,
        )
        return BonusBanner.Url(
            bonusId = bonus.id,
            isSport = bonus.isSport,
            isCasino = bonus.isCasino,
            url = bannerVO.url,
            clickUrl = bannerVO.clickUrl,
            progressMessage = bannerVO.progressMessage,
            progressMessageParams = bannerVO.progressMessageParams,
            welcomeMessage = bannerVO.welcomeMessage,
            welcomeMessageParams = bannerVO.welcomeMessageParams,
        )
    }

    private fun getTemplateBanner(bonus: Reward.Bonus) = BonusBanner.Template(
        bonusId = bonus.id,
        title = bonus.bannerSetting?.title.orEmpty(),
        group = when (bonus.status) {
            // ACTIVE and UNKNOWN show as available and IN_ORDER_FOR_WINBACK as active; only ACTIVE
            // enables the activate action.
            BonusStatus.ACTIVE, BonusStatus.UNKNOWN -> BonusBanner.Group.AVAILABLE
            else -> BonusBanner.Group.ACTIVE
        },
        isSport = bonus.isSport,
        isCasino = bonus.isCasino,
        value = bonus.value,
        expirationTimeMillis = bonus.expireTimeMillis,
        iconUrl = bonus.bannerSetting?.iconUrl,
        backgroundColor = bonus.bannerSetting?.backgroundColor,
        isInOrderForWinback = bonus.status == BonusStatus.IN_ORDER_FOR_WINBACK,
        isActivateEnabled = bonus.status == BonusStatus.ACTIVE,
    )

    private companion object {
        // These are the statuses that may show a template; a WINBACK_START bonus is tried for a
        // url banner instead.
        val TEMPLATE_STATUSES = listOf(BonusStatus.ACTIVE, BonusStatus.UNKNOWN, BonusStatus.IN_ORDER_FOR_WINBACK)
    }
}
