/*
 * Entry handler for ReadyForCoupon. It builds its actions from the previous state and always
 * includes ShowCouponBar.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction.HideBottomSheet
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideFastBetIndicator
import com.meldalor.betting.api.domain.usecase.BetStateAction.ShowCouponBar
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.Dormant
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.None
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.ReadyForCoupon
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.SingleBet

internal class ReadyForCouponOnEnter(
    private val manager: BottomSheetBetStateManager,
) : (ReadyForCoupon, IBetStateManager.Event) -> Unit {

    override fun invoke(onEnter: ReadyForCoupon, event: IBetStateManager.Event) {
        // From Dormant or None only ShowCouponBar is sent; from any other state, hide actions
        // surround it. From Dormant the list is ShowCouponBar(true, false), and from None it is
        // ShowCouponBar(false, false). From SingleBet it is HideBottomSheet, ShowCouponBar(true,
        // true), HideFastBetIndicator.
        val prevState = onEnter.prevState
        manager.notifyOnActions(
            listOfNotNull(
                if (prevState is Dormant || prevState is None) null else HideBottomSheet,
                ShowCouponBar(
                    prevState !is None,
                    prevState is SingleBet
                ),
                if (prevState is Dormant || prevState is None) null else HideFastBetIndicator,
            )
        )
    }
}
