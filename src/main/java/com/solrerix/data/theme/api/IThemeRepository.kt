package com.solrerix.data.theme.api

import com.solrerix.data.theme.api.model.Theme

interface IThemeRepository {
    /** The theme chosen now. */
    val currentTheme: Theme
}
