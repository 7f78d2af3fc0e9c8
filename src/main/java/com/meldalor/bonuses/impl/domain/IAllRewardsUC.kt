package com.meldalor.bonuses.impl.domain

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.Reward
import com.meldalor.bonuses.impl.ui.model.PromoCodeResult
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Use case for aggregated rewards, bonus banners and promo codes.
 */
interface IAllRewardsUC {
    /**
     * Refreshes the aggregated reward list.
     */
    fun updateAllRewards(lang: String): Completable

    /**
     * Refreshes bonus banners.
     */
    fun updateBonusBanners(lang: String): Completable

    /**
     * Stream of bonus banner items.
     */
    val rxAllBonusBanners: Observable<List<BonusBanner>>

    /**
     * Stream of all aggregated reward items.
     */
    val rxAllRewards: Observable<FallibleInstance<List<Reward>>>

    /**
     * Loads the progress view url for a promo.
     */
    fun getProgressViewUrl(promoId: String): Single<Optional<String>>

    /**
     * Attempts to map a reward id to a Winback promo id.
     */
    fun findInWinbackPromoID(rewardId: String): Single<Optional<String>>

    /**
     * Activates a promo code.
     */
    fun usePromoCode(promoCode: String): Single<PromoCodeResult>
}
