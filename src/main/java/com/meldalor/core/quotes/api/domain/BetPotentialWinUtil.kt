package com.meldalor.core.quotes.api.domain

import com.solrerix.domain.bonuses.model.FreeBetKind
import java.math.BigDecimal

/** What a bet can win. */
object BetPotentialWinUtil {

    /**
     * The coupon's coefficient times the stake; a free bet's stake is not paid back, so it wins
     * only the profit. Unknown while the coefficient or the stake is.
     */
    fun getPotentialWinForCoupon(
        coeff: BigDecimal?,
        stake: BigDecimal?,
        bonusType: FreeBetKind?,
    ): BetPotentialWin? {
        if (coeff == null || stake == null) return null
        val win = stake.multiply(coeff)
        val value = if (bonusType == FreeBetKind.FREE_BET) win.subtract(stake) else win
        return BetPotentialWin.Exact(value, null)
    }

    /** What a coupon of bets at [coefficients] (their product) wins for [stake]; as [getPotentialWinForCoupon]. */
    fun getPotentialWin(
        coefficients: List<BigDecimal>,
        stake: BigDecimal?,
        freeBetKind: FreeBetKind?,
    ): BetPotentialWin? = getPotentialWinForCoupon(coefficients.fold(BigDecimal.ONE, BigDecimal::multiply), stake, freeBetKind)
}
