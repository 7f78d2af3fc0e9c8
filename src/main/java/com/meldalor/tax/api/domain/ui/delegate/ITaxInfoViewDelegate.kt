package com.meldalor.tax.api.domain.ui.delegate

import android.content.Context
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO

/**
 * Explains the tax on a bet's winnings when the user taps the tax line of the bet slip.
 */
interface ITaxInfoViewDelegate {
    fun onTaxInfoClicked(context: Context, state: BetTaxInfoVO)
}
