/*
 * Adds the filter bar's models to the Epoxy controller in the order the state lists them. Balance
 * taps go to the fragment's deposit handler and filter taps to its filter selection.
 */
package com.meldalor.operations.impl.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.impl.fon.ui.widget.BalanceVO
import com.meldalor.core.impl.fon.ui.widget.BalanceWidget_
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.impl.fon.ui.widget.FilterWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.operations.impl.ui.data.OperationFiltersState

/** The filter bar's balance (a tap opens the deposit), chips and their spacing. */
internal fun EpoxyController.updateFiltersModels(state: OperationFiltersState.Shown, fragment: OperationsFragment) {
    // The balance uses the fixed id "balance", filters and dividers use their own ids, and items
    // of any other type add no model.
    state.items.forEach { item ->
        when (item) {
            is BalanceVO -> BalanceWidget_().id("balance").viewObject(item).balanceClickListener(fragment::onDepositClickListener).addTo(this)
            is FilterVO -> FilterWidget_().id(item.id).viewObject(item).filterClickListener(fragment::onFilterSelected).addTo(this)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
        }
    }
}
