/*
 * Event that either hides the total bets profit bubble or shows it with optional description text.
 */
package com.meldalor.drawer.impl.ui.data

import com.solrerix.ui.core.common.vo.IStringVO

sealed class DrawerTotalBetsProfitBubbleEvent {
    object Hide : DrawerTotalBetsProfitBubbleEvent()

    data class Show(
        val descriptionText: IStringVO?
    ) : DrawerTotalBetsProfitBubbleEvent()
}
