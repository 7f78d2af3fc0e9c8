package com.meldalor.bonuses.impl.domain

import com.solrerix.core.common.data.Optional
import com.solrerix.domain.bonuses.model.Reward
import com.meldalor.bonuses.impl.ui.model.ActivationResult
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Use case for work with concrete bonuses.
 */
interface IBonusRewardsUC {
    /**
     * Requests a bonus by id.
     */
    fun requestBonusById(lang: String, rewardId: String): Single<Optional<Reward.Bonus>>

    /**
     * Looks up a bonus by id.
     */
    fun findBonusById(rewardId: String): Single<Optional<Reward.Bonus>>

    /**
     * Activates a bonus by id.
     */
    fun activateBonus(rewardId: String): Single<ActivationResult>

    /**
     * Triggers a rewards update.
     */
    fun triggerRewardsUpdate(lang: String): Completable
}
