/*
 * Models a bet's tax outcome as no tax info, unsupported, or tax info that is either exact, with
 * four amounts, or a range that carries no figures.
 */
package com.meldalor.tax.api.domain.data

import com.meldalor.core.money.api.domain.Amount

sealed class BetTaxInfoState {

    object NoTaxInfo : BetTaxInfoState()

    sealed class TaxInfo : BetTaxInfoState() {

        class ExactPotentialWin(
            val potentialGrossWinnings: Amount,
            val tax: Amount,
            val taxBack: Amount,
            val potentialNetWinnings: Amount
        ) : TaxInfo()

        object RangePotentialWin : TaxInfo()

    }

    object TaxInfoUnsupported : BetTaxInfoState()

}
