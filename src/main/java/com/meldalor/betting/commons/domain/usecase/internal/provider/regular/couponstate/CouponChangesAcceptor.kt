/*
 * Writes user-accepted versions of coupon items back to the repository with USER_ACCEPTED state,
 * either for one item or for all of them. Each accept call reads a single snapshot of
 * rxCouponItemBundles and uses each bundle's couponItemWhenDiffAccepted. The auto-accept stream
 * comes from createAutoacceptStream, which completes at once. Subscribers to it share one
 * subscription.
 */
package com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate

import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.usecase.internal.provider.regular.couponstate.ICouponChangesAcceptor
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.coupon.api.domain.data.CouponItemBundle
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.meldalor.coupon.api.domain.repository.ICouponRepository

import io.reactivex.Completable
import io.reactivex.Observable

internal class CouponChangesAcceptor(
        private val repository: ICouponRepository,
        private val rxCouponItemBundles: Observable<List<CouponItemBundle>>
) : ICouponChangesAcceptor {
    /**
     * Converting to an Observable allows publish().refCount(), so concurrent subscribers share one
     * upstream subscription. ignoreElements then turns the result back into a Completable.
     */
    override val rxCouponAutoacceptStream: Completable =
            createAutoacceptStream()
                    .toObservable<Unit>()
                    .publish()
                    .refCount()
                    .ignoreElements()

    override fun acceptSingleChange(id: CompositeQuoteID): Completable {
        // take(1) makes the call act on the current bundles and write once. Without it, every
        // later bundle emission would trigger another write.
        return rxCouponItemBundles
                .take(1)
                .map {
                    it
                            .firstOrNull { it.couponItem.compositeQuoteID == id }
                            ?.couponItemWhenDiffAccepted
                            .toOptional()
                }
                .switchMapCompletable {
                    // The Optional is empty when no bundle matches the id or when the matching
                    // bundle has no couponItemWhenDiffAccepted. In either case the call completes
                    // without touching the repository.
                    val couponItem = it.toNullable() ?: return@switchMapCompletable Completable.complete()
                    repository.updateCouponItems(
                            listOf(couponItem),
                            CouponItemState.USER_ACCEPTED,
                            true
                    )
                }
    }

    override fun acceptAllChanges(): Completable {
        // An empty bundle list still leads to updateCouponItems being called with an empty list.
        return rxCouponItemBundles
                .take(1)
                .map { it.map { it.couponItemWhenDiffAccepted } }
                .switchMapCompletable { couponItems ->
                    repository.updateCouponItems(
                            couponItems,
                            CouponItemState.USER_ACCEPTED,
                            false
                    )
                }
    }

    private fun createAutoacceptStream(): Completable {
        return Completable.complete()
    }
}
