/*
 * Models the payments toolbar as one of two variants: a title with a balance block, or a title
 * with a subtitle.
 */
package com.meldalor.payments.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO

sealed class PaymentsToolbarState {
    data class Balance(
        val title: IStringVO,
        val balanceState: ToolbarBalanceState
    ) : PaymentsToolbarState()

    data class SplitTitle(
        val title: IStringVO,
        val subTitle: IStringVO,
    ) : PaymentsToolbarState()
}
