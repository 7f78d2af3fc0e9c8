/*
 * Reactive contract for loading offers, bonuses, free bets and free spins by language and for
 * activating a bonus or promo code, with each result wrapped in FallibleInstance.
 */
package com.meldalor.bonuses.api.domain

import com.solrerix.domain.bonuses.model.BonusActivationInfo
import com.solrerix.domain.bonuses.model.Offer
import com.solrerix.domain.bonuses.model.Reward
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Observable
import io.reactivex.Single

interface IBonusesRepositoryRx {

    /**
     * Unlike the other calls this returns an Observable, so it may emit several offer lists;
     * updateInterval is passed through to the implementation.
     */
    fun getOffersVersion(
            lang: String,
            updateInterval: Long
    ): Observable<FallibleInstance<List<Offer>>>

    fun getBonuses(lang: String): Single<FallibleInstance<List<Reward.Bonus>>>

    fun getFreeBets(lang: String): Single<FallibleInstance<List<Reward.FreeBet>>>

    fun activateBonus(rewardID: String): Single<FallibleInstance<BonusActivationInfo>>

    fun getFreeSpins(lang: String, isFreeSpinsEnabled: Boolean): Single<FallibleInstance<List<Reward.FreeSpin>>>

    fun activatePromoCode(promoCode: String): Single<FallibleInstance<Unit>>
}
