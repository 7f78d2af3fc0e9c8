package com.meldalor.visualsettings.impl.fon.ui.delegate

import androidx.lifecycle.LifecycleOwner
import com.meldalor.visualsettings.commons.data.VisualSettingsMode

/** The screen side of the visual settings: follows the page shown and applies a chosen theme. */
interface IVisualSettingsViewDelegate {
    fun observe(lifecycleOwner: LifecycleOwner)

    fun updateMode(mode: VisualSettingsMode)

    fun changeTheme(themeId: String)
}
