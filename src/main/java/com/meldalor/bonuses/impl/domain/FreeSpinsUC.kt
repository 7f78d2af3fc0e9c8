/*
 * Keeps the latest free-spin list in a relay and exposes the total count of spins with status
 * NOT_TRANSFERED. update requests spins along with the casino free-spins feature flag and
 * publishes the result, and clear empties the list.
 */
package com.meldalor.bonuses.impl.domain

import com.solrerix.domain.bonuses.model.FreeSpinStatus
import com.solrerix.domain.bonuses.model.Reward
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.api.domain.IFreeSpinsUC
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.config.api.domain.IAppFeatures
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import javax.inject.Inject

internal class FreeSpinsUC @Inject constructor(
    private val appFeatures: IAppFeatures,
    private val bonusesRepository: IBonusesRepositoryRx
) : IFreeSpinsUC {

    private val rxFreeSpinsRelay = BehaviorRelay.createDefault<List<Reward.FreeSpin>>(emptyList())

    /**
     * Example: NOT_TRANSFERED counts 3 and 5, plus 4 in another status, sum to 8. An empty list
     * gives 0.
     */
    override val rxFreeSpinsSum: Observable<Int>
        get() = rxFreeSpinsRelay.map { freeSpins ->
            freeSpins.filter { it.status == FreeSpinStatus.NOT_TRANSFERED }.map { it.count }.sum()
        }

    override fun update(lang: String): Completable =
        bonusesRepository.getFreeSpins(lang, appFeatures.casino.isFreespinsEnabled)
            .doAfterSuccess { it.getInstanceOrNull()?.also { rxFreeSpinsRelay.accept(it) } }
            .ignoreElement()

    override fun clear() {
        rxFreeSpinsRelay.accept(emptyList())
    }

}
