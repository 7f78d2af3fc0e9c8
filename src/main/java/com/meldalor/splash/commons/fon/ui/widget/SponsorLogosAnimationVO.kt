/*
 * An immutable view object holding four sponsor-logo animation settings, with the equality and
 * copy that a data class provides.
 */
package com.meldalor.splash.commons.fon.ui.widget

import com.meldalor.core.api.ui.vo.IViewObject

data class SponsorLogosAnimationVO(
    val gradientColorEnd: Int,
    val isEndScreenAnimation: Boolean,
    val animatedItemWidth: Float,
    val durationOneItemAnimation: Int
) : IViewObject
