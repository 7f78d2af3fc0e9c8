package com.meldalor.tax.impl.fon.domain.provider

import com.meldalor.core.quotes.api.domain.BetPotentialWin
import com.meldalor.tax.api.domain.data.BetTaxInfoState
import com.meldalor.tax.api.domain.provider.ITaxInfoProvider
import com.solrerix.domain.bonuses.model.FreeBetKind
import java.math.BigDecimal
import javax.inject.Inject

/**
 * The tax part of the bet input where no tax rule is set: neither the config nor the profile
 * carries a tax rate or threshold, so a bet's potential win has no tax breakdown and the bet
 * input leaves its tax row out.
 */
class TaxInfoProvider @Inject constructor() : ITaxInfoProvider {

    override fun getTaxInfoState(
        potentialWin: BetPotentialWin?,
        stake: BigDecimal?,
        bonusType: FreeBetKind?,
        maxRefundedProfit: Double?,
    ): BetTaxInfoState = BetTaxInfoState.TaxInfoUnsupported
}
