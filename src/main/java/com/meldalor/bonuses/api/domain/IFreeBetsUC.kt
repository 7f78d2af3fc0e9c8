package com.meldalor.bonuses.api.domain

import com.solrerix.domain.bonuses.model.Reward
import io.reactivex.Completable
import io.reactivex.Observable
import java.math.BigDecimal

/** The client's free bets, kept up to date by [update], and the sums of the usable ones by kind. */
interface IFreeBetsUC {
    val rxFreeBets: Observable<List<Reward.FreeBet>>
    val rxFreeBetsSum: Observable<BigDecimal>
    val rxRiskFreeBetsSum: Observable<BigDecimal>
    fun update(lang: String): Completable
    fun clear()
}
