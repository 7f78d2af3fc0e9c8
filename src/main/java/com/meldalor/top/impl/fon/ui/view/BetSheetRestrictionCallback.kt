/*
 * Adapts a Boolean callback to the bet bottom sheet, passing each flag unchanged to
 * onRestrictionChanged.
 */
package com.meldalor.top.impl.fon.ui.view

import com.meldalor.betting.impl.ui.widget.BetBottomSheet

internal class BetSheetRestrictionCallback(
    private val betBottomSheet: BetBottomSheet
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        betBottomSheet.onRestrictionChanged(show)
    }
}
