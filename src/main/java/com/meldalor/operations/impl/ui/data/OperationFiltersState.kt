package com.meldalor.operations.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

/** The operations screen's filter bar: hidden, or the balance and the chips (the selected one marked). */
sealed class OperationFiltersState {
    object Hidden : OperationFiltersState()

    data class Shown(val items: List<IViewObject>) : OperationFiltersState()
}
