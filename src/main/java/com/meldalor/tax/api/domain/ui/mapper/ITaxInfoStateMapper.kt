package com.meldalor.tax.api.domain.ui.mapper

import com.meldalor.tax.api.domain.data.BetTaxInfoState
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO

/**
 * Turns a bet's tax state into the texts the bet input shows.
 */
interface ITaxInfoStateMapper {
    fun map(state: BetTaxInfoState): BetTaxInfoVO
}
