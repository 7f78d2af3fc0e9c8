package com.meldalor.betting.api.ui.event

/**
 * A one-off event for the coupon bar widget.
 */
sealed class CouponModeBarEventVO {
    object PlayAttentionAttractingAnimation : CouponModeBarEventVO()
}
