/*
 * Entry handler for None, whose actions depend only on the state it came from.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction.HideBottomSheet
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideCouponBar
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideFastBetIndicator
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.Dormant
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.None

internal class NoneOnEnter(
    private val manager: BottomSheetBetStateManager,
) : (None, IBetStateManager.Event) -> Unit {

    override fun invoke(onEnter: None, event: IBetStateManager.Event) {
        // Coming from Dormant, the initial state, all three entries are null and listOfNotNull
        // yields an empty list. From any other state, such as SingleBet, the list is
        // HideCouponBar(false), HideBottomSheet, HideFastBetIndicator, in that order.
        val prevState = onEnter.prevState
        manager.notifyOnActions(
            listOfNotNull(
                if (prevState is Dormant) null else HideCouponBar(false),
                if (prevState is Dormant) null else HideBottomSheet,
                if (prevState !is Dormant) HideFastBetIndicator else null
            )
        )
    }
}
