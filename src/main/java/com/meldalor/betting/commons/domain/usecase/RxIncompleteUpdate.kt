/*
 * Turns a coupon update into a Completable that rewrites only the coupon items whose user-accepted
 * quote is incomplete. The class is itself a function from accepted items to a CompletableSource,
 * so an instance can be passed wherever such a mapping is expected. It splits the items, picks the
 * Success result's bets matching the incomplete ones by event and quote id, rebuilds coupon items
 * through the creator and stores them in the cart repository as USER_ACCEPTED.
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

internal class RxIncompleteUpdate(
    private val couponUpdateResult: CouponUpdateResult,
    private val couponStateUC: CouponStateUC,
    private val couponItemCreator: ICouponItemCreator<BetDTO, BetDTO>
) : (List<AcceptedCouponItem>) -> CompletableSource {

    override fun invoke(acceptedCouponItems: List<AcceptedCouponItem>): CompletableSource {
        // partition puts items whose userAccepted is incomplete first; the trailing let only
        // re-pairs the result, so completePairs holds every other item.
        val (incompletePairs, completePairs) = acceptedCouponItems
            .partition { it.userAccepted.isIncomplete }
            .let { (incompletePairs, others) -> incompletePairs to others }

        return if (incompletePairs.isNotEmpty()) {
            val incompleteQuoteIds = incompletePairs.map { it.compositeQuoteID }
            // Precondition: the update result must be Success, otherwise this cast throws
            // ClassCastException; it is only reached when at least one incomplete item exists.
            val updatedIncompleteBets = (couponUpdateResult as CouponUpdateResult.Success)
                .bets.filter { bet ->
                    incompleteQuoteIds.any { compositeQuoteID ->
                        bet.event.id == compositeQuoteID.eventId
                                && bet.factor.id == compositeQuoteID.quoteId
                    }
                }
            // Notification is suppressed when complete items also exist: with two accepted items
            // of which one is incomplete, the rebuilt item is saved silently, while a lone
            // incomplete item is saved with notification.
            couponStateUC.cartRepository.updateCouponItems(
                updatedIncompleteBets.map { bet ->
                    val source = couponUpdateResult
                        .couponItems
                        .firstOrNull { it.eventID == bet.event.id && it.quoteID == bet.factor.id }
                        ?.analyticsInfo?.source
                        ?: BetSource.Unknown
                    // Source and combo flag come from the result's coupon item with the same event
                    // and quote id; without such an item the source is BetSource.Unknown and
                    // isCombo is null.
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
                state = CouponItemState.USER_ACCEPTED,
                withoutNotification = completePairs.isNotEmpty()
            )
        } else {
            // With no incomplete items nothing is written and the Completable finishes at once.
            Completable.complete()
        }
    }
}
