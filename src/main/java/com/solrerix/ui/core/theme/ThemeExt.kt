/*
 * Maps each Theme case to an Android style resource; BaseThemedFragment wraps its inflater context
 * with this style so that every themed view resolves the chosen theme's attributes.
 */
package com.solrerix.ui.core.theme

import androidx.annotation.StyleRes
import com.solrerix.data.theme.api.model.Theme
import com.solrerix.data.theme.api.model.Theme.FbDefault
import com.solrerix.data.theme.api.model.Theme.Fon2DROTS
import com.solrerix.data.theme.api.model.Theme.FonCska
import com.solrerix.data.theme.api.model.Theme.FonDark
import com.solrerix.data.theme.api.model.Theme.FonLight
import com.solrerix.data.theme.api.model.Theme.FonRetro
import com.solrerix.data.theme.api.model.Theme.ParibetDefault
import com.solrerix.data.theme.api.model.Theme.UbDefault

/**
 * The when has no else branch, so it compiles only while every Theme case is listed, and adding a
 * Theme case requires adding its style here.
 */
@get:StyleRes
val Theme.styleResId
    get() = when (this) {
        FonLight -> R.style.AppTheme_Light
        FonDark -> R.style.AppTheme_Dark
        FonRetro -> R.style.AppTheme_Retro
        Fon2DROTS -> R.style.AppTheme_2DROTS
        FonCska -> R.style.AppTheme_Cska
        UbDefault -> R.style.AppTheme_Ub
        FbDefault -> R.style.AppTheme_Fb
        ParibetDefault -> R.style.AppTheme_Pb
    }
