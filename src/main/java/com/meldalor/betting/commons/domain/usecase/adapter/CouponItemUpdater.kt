/*
 * Fans every updater call out to two wrapped updaters, the single bet's first and the cart's
 * second, so one screen keeps both in step with a single set of calls. It holds no state of its
 * own; both updaters receive identical arguments, and an exception thrown by the first stops the
 * second from being called.
 */
package com.meldalor.betting.commons.domain.usecase.adapter

import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.betting.api.domain.usecase.adapter.ICouponItemUpdater
import com.meldalor.coupon.api.domain.data.CouponItem

/** Feeds a screen's events and quotes into both the single bet's and the cart's items. */
class CouponItemUpdater<E, Q>(
    private val singleBetStepUpdater: ICouponItemUpdater<E, Q>,
    private val couponStepUpdater: ICouponItemUpdater<E, Q>
) : ICouponItemUpdater<E, Q> {

    override fun register() {
        singleBetStepUpdater.register()
        couponStepUpdater.register()
    }

    override fun unregister() {
        singleBetStepUpdater.unregister()
        couponStepUpdater.unregister()
    }

    override fun updateEvents(events: List<E>, isForceUpdateEnabled: Boolean) {
        singleBetStepUpdater.updateEvents(events, isForceUpdateEnabled)
        couponStepUpdater.updateEvents(events, isForceUpdateEnabled)
    }

    override fun updateQuotes(quoteUpdates: List<QuoteUpdate<Q>>, isForceUpdateEnabled: Boolean) {
        singleBetStepUpdater.updateQuotes(quoteUpdates, isForceUpdateEnabled)
        couponStepUpdater.updateQuotes(quoteUpdates, isForceUpdateEnabled)
    }

    /**
     * The same function instance reaches both updaters, so it may be invoked on items of each
     * step.
     */
    override fun alterCouponItems(alter: (CouponItem) -> CouponItem) {
        singleBetStepUpdater.alterCouponItems(alter)
        couponStepUpdater.alterCouponItems(alter)
    }
}
