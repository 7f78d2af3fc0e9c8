package com.meldalor.operations.impl.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.impl.fon.ui.widget.FilterWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.operations.impl.ui.data.OperationFiltersState

/** The filter bar's chips and their spacing; the balance has no row here (its widget is written nowhere). */
internal fun EpoxyController.updateFiltersModels(state: OperationFiltersState.Shown, fragment: OperationsFragment) {
    state.items.forEach { item ->
        when (item) {
            is FilterVO -> FilterWidget_().id(item.id).viewObject(item).filterClickListener(fragment::onFilterSelected).addTo(this)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
        }
    }
}
