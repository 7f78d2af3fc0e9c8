/*
 * Holds one web frame's display title and target url for the debug screen.
 */
package com.meldalor.debugsettings.impl.ui.viewmodel

data class WebFrameVO(
    val title: String,
    val url: String
)
