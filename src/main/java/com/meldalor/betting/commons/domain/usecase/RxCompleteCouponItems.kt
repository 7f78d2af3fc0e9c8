/*
 * Splits accepted coupon items into incomplete and complete ones. It then passes the coupon item
 * updater the bets from a successful update result that match the complete items. Incomplete items
 * only decide the flag sent with that update.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.betting.api.domain.usecase.internal.data.CouponUpdateResult
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.coupon.commons.network.data.BetDTO
import io.reactivex.Completable
import io.reactivex.CompletableSource

private class RxCompleteCouponItems(
    private val couponUpdateResult: CouponUpdateResult,
    private val couponUpdater: ICouponItemUpdater<BetDTO, BetDTO>
) : (List<AcceptedCouponItem>) -> CompletableSource {

    override fun invoke(acceptedCouponItems: List<AcceptedCouponItem>): CompletableSource = acceptedCouponItems
        .partition { it.userAccepted.isIncomplete }
        .let { (incompleteAcceptedCouponItems, completeAcceptedCouponItems) ->
            when {
                // With no complete items nothing is updated, and the Completable finishes at once.
                completeAcceptedCouponItems.isEmpty() -> Completable.complete()
                else -> {
                    val compositeQuoteIDs = completeAcceptedCouponItems.map { it.compositeQuoteID }
                    // Requires a Success result, or the cast throws. A bet matches when its event
                    // ID and factor ID both equal some item's event ID and quote ID.
                    val updatedBets = (couponUpdateResult as CouponUpdateResult.Success).bets.filter { betDTO ->
                        compositeQuoteIDs.any { compositeQuoteID ->
                            betDTO.event.id == compositeQuoteID.eventId && betDTO.factor.id == compositeQuoteID.quoteId
                        }
                    }
                    // fromAction defers the updater call until subscription and runs it once for
                    // each subscriber. The flag is true while any item is still incomplete.
                    Completable.fromAction {
                        couponUpdater.updateEvents(updatedBets, incompleteAcceptedCouponItems.isNotEmpty())
                    }
                }
            }
        }

}
