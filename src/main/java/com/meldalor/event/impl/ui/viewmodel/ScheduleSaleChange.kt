/*
 * On each tick, works out the sale change between the current and the last processed coupon sales
 * info, publishes it, then after ten seconds reports whether that change was colored.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.event.impl.ui.internal.EventViewModelUtil

import io.reactivex.Observable
import io.reactivex.ObservableSource

import java.util.concurrent.TimeUnit

internal class ScheduleSaleChange(private val model: EventViewModel) : (Long) -> ObservableSource<out Boolean> {
    override fun invoke(tick: Long): ObservableSource<Boolean> {
        val eventSaleChange = EventViewModelUtil.getEventSaleChange(
                model.rxCurrentCouponSalesInfo.value,
                model.latestProcessedCouponSalesInfo
        )

        model.rxSaleChangeState.accept(eventSaleChange)
        // Stored only after the change is computed, so the next tick compares against this
        // snapshot; doing it first would pass the same info as both arguments.
        model.latestProcessedCouponSalesInfo = model.rxCurrentCouponSalesInfo.value

        return Observable.timer(10, TimeUnit.SECONDS, model.saleChangesScheduler)
                .map(ColoredSaleChangeCheck(eventSaleChange))
    }
}
