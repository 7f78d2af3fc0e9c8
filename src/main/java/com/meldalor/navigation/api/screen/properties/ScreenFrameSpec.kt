package com.meldalor.navigation.api.screen.properties

/**
 * What a screen frame may change around it: the status bar background and the navigation bar.
 * With autoAppearanceSwitch the frame's appearance follows the screen shown in it.
 */
data class ScreenFrameSpec(
    val canAffectSbBg: Boolean = true,
    val canAffectNavBar: Boolean = true,
    val autoAppearanceSwitch: Boolean = false,
) {
    val canAffectStatusBar: Boolean
        get() = canAffectSbBg
}
