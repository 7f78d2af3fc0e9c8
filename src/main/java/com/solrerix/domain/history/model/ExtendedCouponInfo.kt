package com.solrerix.domain.history.model

import com.meldalor.coupon.api.domain.data.CouponInfo
import com.meldalor.coupon.commons.network.query.CalculateConditionsResponse

/**
 * Copies every field of the given coupon so it can carry sale data.
 */
class ExtendedCouponInfo(original: CouponInfo) : CouponInfo(
    original.marker,
    original.state,
    original.kind,
    original._currency,
    original._win,
    original._bonusAccountWin,
    original._sum,
    original._bonusAccountSum,
    original.regTime,
    original.calcTime,
    original._outcome,
    original._bonusAccountOutcome,
    original.system,
    original.bonusBetId,
    original.bonusBetTypeValue,
    original._bets,
    original.actualK,
    original.originalK
) {

    /**
     * Stays null until a caller sets it.
     */
    var sellCondition: CalculateConditionsResponse.Condition? = null

    fun markAsSold(price: Double) {
        state = "sold"

        // Outcome is kept in hundredths, so a price of 12.5 becomes 1250. Smaller fractions are
        // rounded to the nearest hundredth.
        _outcome = Math.round(price * 100)
    }
}
