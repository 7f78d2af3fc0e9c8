/*
 * Coupon refresh contract: auto-updates run as a Completable, which carries no values, so
 * refreshed data is read through the bonus-bet, tax and express-coefficient members; updateNow
 * asks for one refresh on demand.
 */
package com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BonusBet
import com.meldalor.coupon.api.domain.data.TaxesItem

import io.reactivex.Completable
import io.reactivex.Observable

interface ICouponUpdater {
    val rxCouponAutoupdatesStream: Completable
    // If param is true, requests the coupon ignoring coupon restrictions
    fun updateNow(requestRestrictionFreeCoupon: Boolean = false): Completable

    // Bonus bets
    val bonusBets: List<BonusBet>
    /**
     * bonusBets is the synchronous list, rxBonusBets the stream of lists.
     */
    val rxBonusBets: Observable<List<BonusBet>>

    // Taxes
    val rxTaxes: Observable<Optional<TaxesItem>>

    val rxExpressCoefficient: Observable<Optional<Double>>
}
