/*
 * Entry handler for CouponBet. Whatever the previous state or event, it sends the same three
 * actions. They differ from the SingleBet handler's list only in passing true to HideCouponBar.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction.ExpandBottomSheet
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideCouponBar
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideFastBetIndicator
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.CouponBet

internal class CouponBetOnEnter(
    private val manager: BottomSheetBetStateManager,
) : (CouponBet, IBetStateManager.Event) -> Unit {

    override fun invoke(onEnter: CouponBet, event: IBetStateManager.Event) {
        manager.notifyOnActions(
            listOfNotNull(
                ExpandBottomSheet,
                HideCouponBar(true),
                HideFastBetIndicator
            )
        )
    }
}
