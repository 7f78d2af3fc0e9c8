package com.meldalor.feature.settings.impl.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.ui.core.common.vo.IStringVO

/** A section title of the settings list. */
data class SettingsHeaderVO(
    val id: String,
    val title: IStringVO,
) : IViewObject
