package com.meldalor.feature.club.commons.ui.util

import android.content.Context
import com.google.android.gms.maps.model.MapStyleOptions
import com.meldalor.core.api.ui.theme.IThemeManager

/** The map's style for the app's theme; the tree holds no style of its own, so the map keeps its default one (null). */
object MapStyle {
    fun get(context: Context, themeManager: IThemeManager): MapStyleOptions? = null
}
