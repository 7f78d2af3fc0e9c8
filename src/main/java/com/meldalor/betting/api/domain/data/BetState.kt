/*
 * Enumerates five singleton bet states, matched with when or compared by identity.
 */
package com.meldalor.betting.api.domain.data

sealed class BetState {

    object Coupon : BetState()

    object FastBet : BetState()

    object ReadyForCoupon : BetState()

    object ReadyForFastBet : BetState()

    object Single : BetState()
}
