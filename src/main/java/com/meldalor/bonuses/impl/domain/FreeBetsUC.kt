/*
 * Keeps the latest free-bet list in memory and derives totals from it. update fetches bets from
 * the repository and pushes them into a relay. rxFreeBets and both sum streams replay the current
 * list to each new subscriber, and clear resets it to empty.
 */
package com.meldalor.bonuses.impl.domain

import com.solrerix.domain.bonuses.model.FreeBetKind
import com.solrerix.domain.bonuses.model.FreeBetStatus
import com.solrerix.domain.bonuses.model.Reward
import com.meldalor.bonuses.api.domain.IBonusesRepositoryRx
import com.meldalor.bonuses.api.domain.IFreeBetsUC
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.math.BigDecimal
import javax.inject.Inject

internal class FreeBetsUC @Inject constructor(
    private val bonusesRepository: IBonusesRepositoryRx
) : IFreeBetsUC {

    /**
     * Starts with an empty list, so subscribers get a value at once and both sums emit zero before
     * any update.
     */
    private val rxFreeBetsRelay = BehaviorRelay.createDefault<List<Reward.FreeBet>>(emptyList())

    override val rxFreeBets: Observable<List<Reward.FreeBet>>
        get() = rxFreeBetsRelay

    /**
     * Only ACTIVE and PROCESSING bets count. Example: ACTIVE FREE_BET 10, PROCESSING FREE_BET 5
     * and ACTIVE RISKFREE_BET 7 give 15 here and 7 in rxRiskFreeBetsSum.
     */
    override val rxFreeBetsSum: Observable<BigDecimal>
        get() = rxFreeBetsRelay.map { freeBets ->
            freeBets.filter { bet ->
                bet.status in listOf(FreeBetStatus.ACTIVE, FreeBetStatus.PROCESSING) && bet.kind == FreeBetKind.FREE_BET
            }.map { it.value }.fold(BigDecimal.ZERO) { acc, value -> acc + value }
        }

    override val rxRiskFreeBetsSum: Observable<BigDecimal>
        get() = rxFreeBetsRelay.map { freeBets ->
            freeBets.filter { bet ->
                bet.status in listOf(FreeBetStatus.ACTIVE, FreeBetStatus.PROCESSING) && bet.kind == FreeBetKind.RISKFREE_BET
            }.map { it.value }.fold(BigDecimal.ZERO) { acc, value -> acc + value }
        }

    override fun update(lang: String): Completable = bonusesRepository.getFreeBets(lang)
        .flatMap { freeBetsInstance ->
            Single.fromCallable {
                // When getInstanceOrNull yields null, the relay is left alone and the previous
                // list stays published.
                freeBetsInstance
                    .getInstanceOrNull()
                    ?.also { rxFreeBetsRelay.accept(it) }
                Unit
            }
        }.ignoreElement()


    override fun clear() {
        rxFreeBetsRelay.accept(emptyList())
    }
}
