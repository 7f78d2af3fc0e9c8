/*
 * Entry handler for SingleBet. It always sends ExpandBottomSheet, HideCouponBar(false) and
 * HideFastBetIndicator, using plain listOf since no entry can be null. The list equals the FastBet
 * handler's and differs from CouponBet's only in the HideCouponBar argument.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.BetStateAction.ExpandBottomSheet
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideCouponBar
import com.meldalor.betting.api.domain.usecase.BetStateAction.HideFastBetIndicator
import com.meldalor.betting.commons.domain.usecase.IBetStateManager.State.SingleBet

internal class SingleBetOnEnter(
    private val manager: BottomSheetBetStateManager,
) : (SingleBet, IBetStateManager.Event) -> Unit {

    override fun invoke(onEnter: SingleBet, event: IBetStateManager.Event) {
        manager.notifyOnActions(
            listOf(
                ExpandBottomSheet,
                HideCouponBar(false),
                HideFastBetIndicator
            )
        )
    }
}
