package com.meldalor.betting.api.domain.usecase

/**
 * What the bet slip's state machine asks the screen to do with the bottom sheet, the coupon bar
 * and the fast-bet indicator when it enters a state.
 */
sealed class BetStateAction {
    object ExpandBottomSheet : BetStateAction()
    object HideBottomSheet : BetStateAction()
    class ShowCouponBar(
        val withAnimation: Boolean,
        val withAttentionAttractingAnimation: Boolean
    ) : BetStateAction()
    class HideCouponBar(val withAnimation: Boolean) : BetStateAction()
    object PlayAttentionAttractingAnimation : BetStateAction()
    object ShowFastBetIndicator : BetStateAction()
    object HideFastBetIndicator : BetStateAction()
}
