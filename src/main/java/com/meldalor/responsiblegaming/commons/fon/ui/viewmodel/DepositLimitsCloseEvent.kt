/*
 * Closing the deposit limits screen either closes at once or first shows a dialog, whose
 * description may be null.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.viewmodel

import com.solrerix.ui.core.common.vo.IStringVO

sealed class DepositLimitsCloseEvent {
    object Close: DepositLimitsCloseEvent()
    data class ShowDialog(
        val title: IStringVO,
        val description: IStringVO?
    ): DepositLimitsCloseEvent()
}
