/*
 * Applies a Success coupon update to the cart as one Completable: bets whose quote is not any
 * item's last accepted quote are rebuilt and saved as LAST_ACCEPTED, then items whose last
 * accepted quote no longer appears among the bets are removed. The class is a function from
 * accepted coupon items to a CompletableSource. Because the two cart calls are chained with
 * andThen, the removal starts only after the save completes, and an error in the save skips the
 * removal.
 */
package com.meldalor.betting.commons.domain.usecase

import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemCreator
import com.meldalor.betting.api.domain.usecase.internal.data.CouponUpdateResult
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.meldalor.coupon.commons.network.data.BetDTO
import io.reactivex.Completable
import io.reactivex.CompletableSource

/**
 * lastCouponItemBetSource is only a fallback source for bets that the result's coupon items do not
 * describe.
 */
internal class RxUpdate(
    private val couponUpdateResult: CouponUpdateResult,
    private val couponStateUC: CouponStateUC,
    private val couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>,
    private val lastCouponItemBetSource: BetSource?
) : (List<AcceptedCouponItem>) -> CompletableSource {

    override fun invoke(acceptedCouponItems: List<AcceptedCouponItem>): CompletableSource {
        // An item counts as completed when the result still lists its event with its composite
        // quote id but no bet carries its last accepted quote; e.g. event 5, composite quote 9,
        // last accepted quote 7, with bets for event 5 only at quote 9, is completed.
        val completedAcceptedCouponItems = acceptedCouponItems.filter { couponItem ->
            (couponUpdateResult as CouponUpdateResult.Success)
                .couponItems.any { item ->
                    couponItem.eventID == item.eventID
                            && couponItem.compositeQuoteID.quoteId == item.quoteID
                }
                    && couponUpdateResult.bets.none { bet ->
                couponItem.eventID == bet.event.id
                        && couponItem.lastAccepted.quoteID == bet.factor.id
            }
        }

        // Keeps only bets matching no item's last accepted quote, so a bet identical to what was
        // already accepted is not saved again.
        val changedOrActualBets = (this.couponUpdateResult as CouponUpdateResult.Success)
            .bets.filter { bet ->
                acceptedCouponItems.none {couponItem ->
                    couponItem.eventID == bet.event.id
                            && couponItem.lastAccepted.quoteID == bet.factor.id
                }
            }

        return if (completedAcceptedCouponItems.isNotEmpty() || changedOrActualBets.isNotEmpty()) {
            // Both cart calls run when either list is non-empty, so one of them may receive an
            // empty list; the save never notifies.
            couponStateUC.cartRepository.updateCouponItems(
                changedOrActualBets.map { bet ->
                    val source = this.couponUpdateResult
                        .couponItems
                        .firstOrNull { it.eventID == bet.event.id && it.quoteID == bet.factor.id }
                        ?.analyticsInfo?.source
                        ?: lastCouponItemBetSource
                        ?: BetSource.Unknown
                    // The source is taken from the matching coupon item, then
                    // lastCouponItemBetSource, then Unknown; isCombo is null when no coupon item
                    // matches.
                    couponItemCreator.createCouponItem(
                        event = bet,
                        quote = bet,
                        source = source,
                        isCombo = couponUpdateResult
                            .couponItems
                            .firstOrNull { it.eventID == bet.event.id && it.quoteID == bet.factor.id }
                            ?.isCombo
                    )
                },
                state = CouponItemState.LAST_ACCEPTED,
                withoutNotification = true
            ).andThen(
                couponStateUC.cartRepository.removeCouponItems(
                    completedAcceptedCouponItems.map { it.lastAccepted }
                )
            )
        } else {
            // When neither list has entries the cart is left untouched.
            Completable.complete()
        }
    }
}
