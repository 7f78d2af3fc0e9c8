package com.meldalor.betting.api.domain.data

/**
 * What the coupon bar is asked to do once.
 */
sealed class CouponModeBarEvent {
    object PlayAttentionAttractingAnimation : CouponModeBarEvent()
}
