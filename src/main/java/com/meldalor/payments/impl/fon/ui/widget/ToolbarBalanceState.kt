/*
 * Models the toolbar balance block as either shown, with a required monetary amount and optional
 * hold and bonus amounts, or hidden.
 */
package com.meldalor.payments.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

sealed class ToolbarBalanceState {
    data class Shown(
        val monetaryBalance: IStringVO,
        val holdBalance: IStringVO?,
        val bonusBalance: IStringVO?
    ) : ToolbarBalanceState()

    object Hidden : ToolbarBalanceState()
}
