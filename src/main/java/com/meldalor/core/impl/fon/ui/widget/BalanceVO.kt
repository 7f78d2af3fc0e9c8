package com.meldalor.core.impl.fon.ui.widget

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject

/** The client's balance at the head of a filter bar: the money, what is on hold, the sport bonus. */
data class BalanceVO(
    val balance: IStringVO,
    val isPaymentEnabled: Boolean,
    val onHold: IStringVO?,
    val bonus: IStringVO?,
) : IViewObject
