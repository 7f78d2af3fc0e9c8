/*
 * Works like the event delegate, but for coupon results. At construction it subscribes to the
 * coupon use case's result notification stream and converts each item with
 * ResultSubscriptionNotification.fromResultSubscription, passing appFeatures. It then moves to the
 * UI scheduler and sets a SingleLiveEvent, with the disposable tied to onClearDisposables.
 */
package com.meldalor.subscription.impl.ui.delegate

import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.delegate.BaseVMDelegate
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.subscription.api.domain.data.SubscriptionNotification
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.meldalor.subscription.impl.domain.notification.ResultSubscriptionNotification
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class ResultSubscriptionNotificationVMDelegateRx @Inject constructor(
        couponSubscriptionUC: ICouponSubscriptionUC,
        schedulerProvider: ISchedulerProvider,
        scopesProvider: IScopesProvider,
        appFeatures: IAppFeatures,
) : BaseVMDelegate(schedulerProvider, scopesProvider), IResultSubscriptionNotificationVMDelegateRx {

    /**
     * Its value is written only by the init subscription, on the UI scheduler.
     */
    override val resultSubscribeNotification: SingleLiveEvent<SubscriptionNotification> = SingleLiveEvent(true)

    init {
        // fromResultSubscription runs on the emitting thread before observeOn; only the LiveData
        // write is moved to the UI thread.
        couponSubscriptionUC.rxResultSubscribeNotification
                .map { ResultSubscriptionNotification.fromResultSubscription(it, appFeatures) }
                .observeOn(schedulerProvider.uiScheduler)
                .subscribe { resultSubscribeNotification.value = it }
                .addTo(scopesProvider.onClearDisposables)
    }
}
