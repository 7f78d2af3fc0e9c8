package com.meldalor.tax.api.domain.provider

import com.meldalor.core.quotes.api.domain.BetPotentialWin
import com.meldalor.tax.api.domain.data.BetTaxInfoState
import com.solrerix.domain.bonuses.model.FreeBetKind
import java.math.BigDecimal

/** The tax part of the bet input: what a bet's potential win leaves after tax. */
interface ITaxInfoProvider {

    fun getTaxInfoState(
        potentialWin: BetPotentialWin?,
        stake: BigDecimal?,
        bonusType: FreeBetKind?,
        maxRefundedProfit: Double?,
    ): BetTaxInfoState
}
