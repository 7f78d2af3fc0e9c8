package com.meldalor.webgames.impl.ui.view

/**
 * What the game page asks for (its CASINO_FULLSCREEN message): full screen, landscape, and whether
 * landscape is forced rather than left to the sensor.
 */
data class WebGamesSettings(
    val isFullScreen: Boolean,
    val isLandscape: Boolean,
    val forceFullScreen: Boolean,
)
