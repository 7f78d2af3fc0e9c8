/*
 * Maps each event subscription type to a fixed notification singleton with a string-resource title
 * and a clickable flag. The sealed base wraps the resource id in an IStringVO and passes it, with
 * the flag, to SubscriptionNotification. fromSubscriptionType is the lookup the view model
 * delegate applies to each emitted type.
 */
package com.meldalor.subscription.impl.domain.notification

import androidx.annotation.StringRes
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.subscription.api.domain.data.SubscriptionNotification
import com.meldalor.subscription.impl.R

/**
 * isClickable defaults to true, so of the five objects only NoFavorite turns it off.
 */
sealed class EventSubscriptionNotification(@StringRes titleResId: Int, isClickable: Boolean = true) : SubscriptionNotification(IStringVO.Resource(titleResId), isClickable) {

    object Start : EventSubscriptionNotification(R.string.subscription_notification_type_event_start)
    object Process : EventSubscriptionNotification(R.string.subscription_notification_type_event_all)
    object Result : EventSubscriptionNotification(R.string.subscription_notification_type_event_result)
    object Favorite : EventSubscriptionNotification(R.string.subscription_notification_type_add_to_favourites)
    object NoFavorite : EventSubscriptionNotification(R.string.subscription_notification_type_no_favourites, false)

    companion object {
        /**
         * The when has no else branch, so it compiles only while it covers every
         * EventSubscriptionType value; a new value needs a branch here.
         */
        fun fromSubscriptionType(subscriptionType: EventSubscriptionType): EventSubscriptionNotification {
            return when (subscriptionType) {
                EventSubscriptionType.EVENT_START -> Start
                EventSubscriptionType.EVENT_PROCESS -> Process
                EventSubscriptionType.EVENT_RESULT -> Result
                EventSubscriptionType.FAVORITE -> Favorite
                EventSubscriptionType.NO_FAVORITE -> NoFavorite
            }
        }
    }

}
