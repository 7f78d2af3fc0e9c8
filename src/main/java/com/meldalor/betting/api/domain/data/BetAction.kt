/*
 * Fixed set of argument-free actions as singleton objects, so an exhaustive when needs no else
 * branch.
 */
package com.meldalor.betting.api.domain.data

sealed class BetAction {
    object HideBet : BetAction()
    object ClearAllRemovedQuotes : BetAction()
    object ClearAllBlockedQuotes : BetAction()
    object AcceptAllChanges : BetAction()
    object ManuallyUpdateCoupon : BetAction()
    object RequestRestrictionFreeCoupon : BetAction()
}
