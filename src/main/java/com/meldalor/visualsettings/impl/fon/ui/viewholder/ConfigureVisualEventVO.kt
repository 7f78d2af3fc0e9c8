package com.meldalor.visualsettings.impl.fon.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.visualsettings.api.VisualEventMode

/** The choice of how events are shown (table or classic), [mode] being the one in use. */
data class ConfigureVisualEventVO(
    val id: String,
    val mode: VisualEventMode,
) : IViewObject
