package com.meldalor.core.api.ui.theme

/**
 * A selectable app theme: its id and the style it applies.
 */
interface IAppTheme {
    val id: String
    val styleResId: Int
}
