package com.meldalor.core.impl.fon.ui.screenappearrance

import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.impl.fon.ui.theme.AppTheme

/** Light status and navigation bars unless the app shows its dark theme. */
class DefaultLightModeResolver : ScreenAppearance.ILightModeResolver {
    override fun isInLightMode(theme: IAppTheme): Boolean = !AppTheme.isDarkTheme(theme)
}
