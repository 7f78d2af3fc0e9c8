/*
 * Maps a possibly null AppTheme to the color-theme analytics user property. The three *Default
 * themes all map to default, and any other value, including null, throws IllegalStateException
 * rather than falling back.
 */
package com.meldalor.core.util.extensions

import com.meldalor.analytics.api.domain.ProductUserProperty
import com.meldalor.core.impl.fon.ui.theme.AppTheme

fun AppTheme?.toAnalyticsUserProperty(): ProductUserProperty.ColorTheme = when(this) {
    AppTheme.FonLight -> ProductUserProperty.ColorTheme.light
    AppTheme.FonDark -> ProductUserProperty.ColorTheme.dark
    AppTheme.FonRetro -> ProductUserProperty.ColorTheme.retro
    AppTheme.Fon2DROTS -> ProductUserProperty.ColorTheme.two_drots
    AppTheme.FonCska -> ProductUserProperty.ColorTheme.cska
    AppTheme.ParibetDefault,
    AppTheme.FbDefault,
    AppTheme.UbDefault -> ProductUserProperty.ColorTheme.default
    else -> throw IllegalStateException("Analytics User Property is not specified for AppTheme: $this")
}
