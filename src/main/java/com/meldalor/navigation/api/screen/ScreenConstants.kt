package com.meldalor.navigation.api.screen

/** Argument keys a screen's fragment is given by its host. */
object ScreenConstants {
    /** The screen's role (a ScreenRole) when a host shows the fragment as its child. */
    const val ROLE = "screen_role"
}
