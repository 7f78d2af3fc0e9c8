package com.meldalor.visualsettings.impl.fon.ui.vo

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.visualsettings.commons.data.VisualSettingsMode

/**
 * What the visual settings show for their [mode]: the rows, and for the choice of favourite
 * disciplines whether the choice differs from the saved one and whether anything is chosen.
 */
data class VisualSettingsState(
    val items: List<IViewObject>,
    val isChanged: Boolean,
    val isAnySelected: Boolean,
    val mode: VisualSettingsMode,
) {
    /** Confirm saves the chosen disciplines: only a changed choice can be confirmed. */
    val isConfirmButtonEnabled: Boolean
        get() = isChanged

    /** Reset clears the chosen disciplines: only when some are chosen. */
    val isResetButtonEnabled: Boolean
        get() = isAnySelected
}
