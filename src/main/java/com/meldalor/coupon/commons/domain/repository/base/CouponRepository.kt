/*
 * Base coupon repository over CouponDao. It exposes the accepted items and their aggregated quote
 * value both as Rx streams derived from the DAO and as synchronous reads. Writes are returned as
 * deferred Completables. Each write calls the DAO, passing the time from IClock where the DAO
 * takes it, and then emits on rxItemsChangedSignal.
 */
package com.meldalor.coupon.commons.domain.repository.base

import com.solrerix.core.common.ext.toOptional
import com.meldalor.core.clock.api.IClock
import com.meldalor.coupon.api.domain.data.AcceptedCouponItem
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.meldalor.coupon.api.domain.repository.ICouponRepository
import com.meldalor.coupon.commons.domain.db.CouponDao
import com.meldalor.coupon.commons.domain.repository.util.CouponRepositoryUtil
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Completable

internal abstract class CouponRepository(
    private val dao: CouponDao,
    private val clock: IClock
) : ICouponRepository {

    /**
     * distinctUntilChanged drops a list equal to the previous one, so both derived streams skip
     * remapping and re-emitting unchanged data.
     */
    private var rxCouponItemEntities = dao.rxAllCouponItems().distinctUntilChanged()

    override val rxAcceptedCouponItemsCount = dao.rxAllCouponItemsCount()

    final override val rxAcceptedCouponItems = rxCouponItemEntities.map { entities ->
        entities.map { AcceptedCouponItem(it.userAcceptedCouponItem, it.lastAcceptedCouponItem) }
    }

    final override val rxAggregatedQuoteValue = rxCouponItemEntities.map { entity ->
        CouponRepositoryUtil.computeAggregateQuoteValue(entity).toOptional()
    }

    /**
     * The relay never terminates and delivers only to current subscribers, so a signal emitted
     * while nobody is subscribed is lost.
     */
    val rxItemsChangedSignal: Relay<Unit> = PublishRelay.create()

    override val acceptedCouponItemsCount: Int
        get() = dao.allCouponItemsCount()

    /**
     * Each access queries the DAO again on the calling thread.
     */
    final override val acceptedCouponItems: List<AcceptedCouponItem>
        get() = dao.allCouponItems.map {
            AcceptedCouponItem(it.userAcceptedCouponItem, it.lastAcceptedCouponItem)
        }

    final override val aggregatedQuoteValue: Double?
        get() = CouponRepositoryUtil.computeAggregateQuoteValue(dao.allCouponItems)

    /**
     * fromAction defers the work until subscription, so nothing is written unless the returned
     * Completable is subscribed. The signal follows the DAO call, so listeners react after the
     * write.
     */
    final override fun addOrUpdateCouponItem(
        couponItem: CouponItem,
        state: CouponItemState
    ) = Completable.fromAction {
        dao.addOrUpdateCouponItem(couponItem, state, clock.getCurrentTimeMillis())
        rxItemsChangedSignal.accept(Unit)
    }

    override fun removeCouponItems(couponItems: List<CouponItem>) = Completable.fromAction {
        // Items are removed one at a time and the signal is sent once after all of them. If a
        // removal throws, the remaining items are skipped, no signal is sent and the Completable
        // errors.
        couponItems.forEach {
            dao.removeByEventAndQuoteId(it.eventID, it.quoteID)
        }
        rxItemsChangedSignal.accept(Unit)
    }

    final override fun removeCouponItem(
        eventID: Int,
        quoteID: Int
    ) = Completable.fromAction {
        dao.removeByEventAndQuoteId(eventID, quoteID)
        rxItemsChangedSignal.accept(Unit)
    }

    final override fun updateCouponItems(
        couponItems: List<CouponItem>,
        state: CouponItemState,
        allowPartialUpdate: Boolean,
        withoutNotification: Boolean
    ) = Completable.fromAction {
        dao.updateCouponItems(couponItems, state, allowPartialUpdate, clock.getCurrentTimeMillis())
        // With withoutNotification set, the DAO update still happens, but no signal is sent.
        if (!withoutNotification) {
            rxItemsChangedSignal.accept(Unit)
        }
    }

    final override fun toggleCouponItems(
        couponItems: List<CouponItem>,
        state: CouponItemState
    ) = Completable.fromAction {
        dao.toggleCouponItems(couponItems, state, clock.getCurrentTimeMillis())
        rxItemsChangedSignal.accept(Unit)
    }

    final override fun clear() = Completable.fromAction {
        dao.clear()
        rxItemsChangedSignal.accept(Unit)
    }
}
