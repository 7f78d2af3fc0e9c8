/*
 * Entry handler for FastBet. It ignores the previous state and the event and always sends
 * HideCouponBar(false) between ExpandBottomSheet and HideFastBetIndicator, the same list the
 * SingleBet handler sends.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction.ExpandBottomSheet
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideCouponBar
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideFastBetIndicator
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.FastBet

internal class FastBetOnEnter(
    private val manager: BottomSheetBetStateManager,
) : (FastBet, IBetStateManager.Event) -> Unit {

    override fun invoke(onEnter: FastBet, event: IBetStateManager.Event) {
        manager.notifyOnActions(
            listOfNotNull(
                ExpandBottomSheet,
                HideCouponBar(false),
                HideFastBetIndicator
            )
        )
    }
}
