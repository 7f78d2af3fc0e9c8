package com.meldalor.betting.impl.ui.delegate

import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.api.domain.data.BetState
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some

/**
 * The state whose streams these are; null for no bet slip at all.
 */
internal val BetStateStreams.state: BetState?
    get() = when (this) {
        BetStateStreams.None -> null
        is BetStateStreams.ReadyForCoupon -> BetState.ReadyForCoupon
        is BetStateStreams.Single -> BetState.Single
        is BetStateStreams.Coupon -> BetState.Coupon
        is BetStateStreams.ReadyForFastBet -> BetState.ReadyForFastBet
        is BetStateStreams.FastBet -> BetState.FastBet
    }

/**
 * The states the bet input settles in and shows (the input itself, why betting is blocked, a bet
 * whose result is unknown); a bet in progress, a success and the one-off errors shown as dialogs
 * are passing states.
 */
internal fun BetInputState.isBetInputShown(): Boolean = when (this) {
    is BetInputState.Input,
    is BetInputState.BettingDisallowed,
    BetInputState.BetProcess.ResultUnknown -> true
    else -> false
}

/**
 * Some for a bet whose result never came (it may have been placed: the sheet points to the bet
 * history), None otherwise.
 */
internal fun BetInputState.toBetInputOptional(): Optional<BetInputState> =
    if (this == BetInputState.BetProcess.ResultUnknown) Some(this) else None
