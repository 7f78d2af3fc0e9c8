/*
 * Bonus use case with two lookup paths: findBonusById reads the first emission of the shared
 * rewards stream, while requestBonusById fetches bonuses from the repository again. activateBonus
 * turns the repository's activation response into an ActivationResult, and triggerRewardsUpdate
 * asks the rewards use case to refresh.
 */
package com.meldalor.bonuses.impl.domain

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UseBonusStatus
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.impl.R
import com.meldalor.bonuses.impl.ui.model.ActivationResult
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.getInstanceOrNull
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

internal class BonusRewardsUC @Inject constructor(
    private val bonusesRepository: IBonusesRepositoryRx,
    private val allRewardsUC: IAllRewardsUC,
) : IBonusRewardsUC {

    /**
     * Only the first emission of rxAllRewards is used. An error result, an unknown id, or a match
     * that is not a Bonus all give an empty Optional, and a stream that completes without emitting
     * makes firstOrError signal an error.
     */
    override fun findBonusById(rewardId: String): Single<Optional<Reward.Bonus>> =
        allRewardsUC.rxAllRewards
            .firstOrError()
            .map { rewardResult ->
                (rewardResult.getInstanceOrNull()
                    ?.find { it.id == rewardId } as? Reward.Bonus)
                    .toOptional()
            }

    override fun requestBonusById(lang: String, rewardId: String): Single<Optional<Reward.Bonus>> =
        bonusesRepository.getBonuses(lang)
            .map { result ->
                when (result) {
                    is FallibleInstance.Success -> {
                        // A repository Error and an unknown id both end as None, so callers cannot
                        // tell a failed fetch from a missing bonus.
                        val bonus = result.instance.find { it.id == rewardId }
                        bonus?.toOptional() ?: None
                    }
                    is FallibleInstance.Error -> None
                }
            }

    override fun activateBonus(rewardId: String): Single<ActivationResult> =
        bonusesRepository.activateBonus(rewardId)
            .flatMap {
                when (it) {
                    is FallibleInstance.Success -> when (it.instance.status) {
                        // An in-progress activation becomes Activated only with a non-null promoId
                        // whose progress-view URL is non-empty. A null promoId, an absent URL or
                        // an empty string all give the default error message.
                        UseBonusStatus.IN_PROGRESS -> {
                            val promoId = it.instance.promoId

                            promoId
                                ?.let { promoId ->
                                    allRewardsUC
                                        .getProgressViewUrl(promoId)
                                        .map { optionalUrl ->
                                            val url = optionalUrl.toNullable()
                                            if (url.isNullOrEmpty().not()) ActivationResult.Activated(url!!)
                                            else ActivationResult.Error(IStringVO.Resource(R.string.error_default_message))
                                        }
                                }
                                ?: Single.just(ActivationResult.Error(IStringVO.Resource(R.string.error_default_message)))
                        }
                        // SET_FOR_WINBACK is reported as its own result with no URL lookup, and
                        // every other status falls through to the default error.
                        UseBonusStatus.SET_FOR_WINBACK -> Single.just(ActivationResult.SetForWinback)
                        else -> Single.just(ActivationResult.Error(IStringVO.Resource(R.string.error_default_message)))
                    }
                    is FallibleInstance.Error -> {
                        // The message is resolved later through a Context callback, because
                        // getUiDescription needs a Context and this use case holds none.
                        val errorData = it.errorData
                        Single.just(ActivationResult.Error(
                            IStringVO.Callback { context ->
                                errorData.getUiDescription(context = context)
                            }))
                    }
                }
            }

    override fun triggerRewardsUpdate(lang: String): Completable =
        allRewardsUC.updateAllRewards(lang)
}
