package com.meldalor.withdrawaltickets.impl.fon.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

/** The filter bar of the withdrawal requests: hidden, or shown with its items (balance, filters, dividers). */
sealed class WithdrawalFiltersState {
    object Hidden : WithdrawalFiltersState()
    data class Shown(val items: List<IViewObject>) : WithdrawalFiltersState()
}
