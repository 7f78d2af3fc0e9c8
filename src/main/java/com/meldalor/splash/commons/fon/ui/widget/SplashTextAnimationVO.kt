package com.meldalor.splash.commons.fon.ui.widget

/**
 * The durations (ms) of the splash text animation's steps: the first shrink, each middle one, and
 * the last step back to full size.
 */
data class SplashTextAnimationVO(
    val durationFirstItemAnimation: Int,
    val durationMiddleItemAnimation: Int,
    val durationLastItemAnimation: Int
)
