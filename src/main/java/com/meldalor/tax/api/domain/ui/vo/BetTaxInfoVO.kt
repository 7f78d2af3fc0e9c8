/*
 * Display counterpart of BetTaxInfoState: each case holds display strings instead of Amount
 * values, and the TaxInfo cases share a title. The exact case adds a taxMessage string that the
 * domain state does not carry.
 */
package com.meldalor.tax.api.domain.ui.vo

import com.solrerix.ui.core.common.vo.IStringVO

sealed class BetTaxInfoVO {

    object NoTaxInfo : BetTaxInfoVO()

    sealed class TaxInfo(
        val taxInfoTitle: IStringVO
    ) : BetTaxInfoVO() {

        class ExactPotentialWin(
            taxInfoTitle: IStringVO,
            val potentialGrossWinnings: IStringVO,
            val tax: IStringVO,
            val taxMessage: IStringVO,
            val taxBack: IStringVO,
            val potentialNetWinnings: IStringVO
        ) : TaxInfo(
            taxInfoTitle = taxInfoTitle
        )

        class RangePotentialWin(
            taxInfoTitle: IStringVO,
        ) : TaxInfo(
            taxInfoTitle = taxInfoTitle

        )
    }

    object TaxInfoUnsupported : BetTaxInfoVO()
}
