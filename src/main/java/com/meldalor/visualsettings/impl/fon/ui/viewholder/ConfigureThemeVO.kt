package com.meldalor.visualsettings.impl.fon.ui.viewholder

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.impl.fon.ui.theme.AppTheme

/** The theme choice: the themes offered, the one in use marked by [currentThemeID]. */
data class ConfigureThemeVO(
    val id: String,
    val currentThemeID: String,
    val availableThemes: List<AppTheme>,
) : IViewObject
