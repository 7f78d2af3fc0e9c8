package com.meldalor.subscription.commons.ui.data

import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.subscription.api.domain.data.EventSubscription

/** The favourites page's rows and the followed events that have finished (no longer in the line). */
class EventSubscriptionInfoBundle(
    val items: List<IViewObject>,
    val finishedEvents: List<EventSubscription>
) {
    companion object {
        fun wrap(item: IViewObject) = EventSubscriptionInfoBundle(listOf(item), emptyList())
    }
}
