package com.meldalor.webgames.impl.ui.view

import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance

/** The casino's bars keep its dark page colour in every theme, so they are never in light mode. */
class WebGamesLightModeResolver : ScreenAppearance.ILightModeResolver {
    override fun isInLightMode(theme: IAppTheme): Boolean = false
}
