/*
 * Chooses the notification bar shown when a coupon result subscription changes. Both cases are
 * singleton objects that carry a string resource title. Each passes false as the second argument
 * of SubscriptionNotification.
 */
package com.meldalor.subscription.impl.domain.notification

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.subscription.api.domain.data.ResultSubscription
import com.meldalor.subscription.api.domain.data.SubscriptionNotification
import com.meldalor.subscription.impl.R
import com.solrerix.ui.core.common.vo.IStringVO

/** The bar after a coupon's result was followed or no longer followed. */
sealed class ResultSubscriptionNotification(title: IStringVO) : SubscriptionNotification(title, false) {

    object Subscribed : ResultSubscriptionNotification(IStringVO.Resource(R.string.subscription_notification_coupon_subscribed))

    object Unsubscribed : ResultSubscriptionNotification(IStringVO.Resource(R.string.subscription_notification_coupon_unsubscribed))

    companion object {
        /**
         * Maps isSubscribed true to Subscribed and false to Unsubscribed.
         */
        fun fromResultSubscription(subscription: ResultSubscription, appFeatures: IAppFeatures): ResultSubscriptionNotification =
            if (subscription.isSubscribed) Subscribed else Unsubscribed
    }
}
