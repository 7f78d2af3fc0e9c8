package com.meldalor.tax.impl.fon.bycykzru.ui.mapper

import com.meldalor.R
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.tax.api.domain.data.BetTaxInfoState
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO
import com.solrerix.ui.core.common.vo.IStringVO
import javax.inject.Inject

/**
 * Amounts are formatted in their own currency; both tax variants share one title.
 */
class TaxInfoStateMapper @Inject constructor(
    private val currencyFormatter: ICurrencyFormatter
) : ITaxInfoStateMapper {

    override fun map(state: BetTaxInfoState): BetTaxInfoVO = when (state) {
        BetTaxInfoState.NoTaxInfo -> BetTaxInfoVO.NoTaxInfo
        BetTaxInfoState.TaxInfoUnsupported -> BetTaxInfoVO.TaxInfoUnsupported
        BetTaxInfoState.TaxInfo.RangePotentialWin -> BetTaxInfoVO.TaxInfo.RangePotentialWin(
            taxInfoTitle = IStringVO.Resource(R.string.tax_info_title)
        )
        is BetTaxInfoState.TaxInfo.ExactPotentialWin -> BetTaxInfoVO.TaxInfo.ExactPotentialWin(
            taxInfoTitle = IStringVO.Resource(R.string.tax_info_title),
            potentialGrossWinnings = IStringVO.Plain(state.potentialGrossWinnings.let { currencyFormatter.format(it.value, it.currency) }),
            tax = IStringVO.Plain(state.tax.let { currencyFormatter.format(it.value, it.currency) }),
            taxMessage = IStringVO.Resource(R.string.tax_info_tax_message),
            taxBack = IStringVO.Plain(state.taxBack.let { currencyFormatter.format(it.value, it.currency) }),
            potentialNetWinnings = IStringVO.Plain(state.potentialNetWinnings.let { currencyFormatter.format(it.value, it.currency) })
        )
    }
}
