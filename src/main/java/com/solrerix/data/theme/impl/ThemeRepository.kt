package com.solrerix.data.theme.impl

import com.meldalor.core.api.ui.theme.IThemeManager
import com.solrerix.data.theme.api.IThemeRepository
import com.solrerix.data.theme.api.model.Theme
import javax.inject.Inject

/**
 * Reads the chosen theme from the theme manager on every access.
 */
class ThemeRepository @Inject constructor(
    private val themeManager: IThemeManager,
) : IThemeRepository {

    override val currentTheme: Theme
        get() = Theme.fromId(themeManager.themeId)
}
