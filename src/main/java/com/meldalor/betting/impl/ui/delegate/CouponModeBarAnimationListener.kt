/*
 * When the attached animation ends, this starts the coupon mode bar's attention-attracting
 * animation, but only if withAttentionAttractingAnimation is set. The start and repeat callbacks
 * do nothing.
 */
package com.meldalor.betting.impl.ui.delegate

import android.view.animation.Animation

import com.meldalor.betting.impl.ui.widget.CouponModeBar

class CouponModeBarAnimationListener(
  private val withAttentionAttractingAnimation: Boolean,
  private val couponModeBar: CouponModeBar
) : Animation.AnimationListener {
  override fun onAnimationStart(animation: Animation) {
  }

  override fun onAnimationEnd(animation: Animation) {
    if (!withAttentionAttractingAnimation) {
      return
    }
    couponModeBar.playAttentionAttractingAnimation()
  }

  override fun onAnimationRepeat(animation: Animation) {
  }
}
