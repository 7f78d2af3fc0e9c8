/*
 * Entry handler for ReadyForFastBet. Regardless of the previous state or event, it always sends
 * HideBottomSheet, HideCouponBar(false) and ShowFastBetIndicator. It is the only handler here that
 * sends ShowFastBetIndicator, and the FastBet handler sends HideFastBetIndicator.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction.HideBottomSheet
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideCouponBar
import com.meldalor.betting.api.domain.usecase.BetStateAction.ShowFastBetIndicator
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.ReadyForFastBet

internal class ReadyForFastBetOnEnter(
    private val manager: BottomSheetBetStateManager,
) : (ReadyForFastBet, IBetStateManager.Event) -> Unit {

    override fun invoke(onEnter: ReadyForFastBet, event: IBetStateManager.Event) {
        manager.notifyOnActions(
            listOfNotNull(
                HideBottomSheet,
                HideCouponBar(false),
                ShowFastBetIndicator
            )
        )
    }
}
