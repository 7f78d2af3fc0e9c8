/*
 * Epoxy model for a finished-event subscription row, backed by a widget in
 * vh_event_subscription_event_finished. On bind it gives the widget the remove listener, then the
 * view object. Unlike the live event model it overrides no unbind and passes no clock.
 */
package com.meldalor.subscription.impl.ui.holder

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionFinishedEventVO
import com.meldalor.subscription.impl.R
import com.meldalor.subscription.impl.ui.widget.EventSubscriptionEventFinishedWidget

abstract class EventSubscriptionEventFinishedEpoxyModel : EpoxyModelWithHolder<EventSubscriptionEventFinishedEpoxyModel.Holder>() {
    /**
     * Both attributes must be set before bind, since reading an unset lateinit throws.
     */
    @EpoxyAttribute
    lateinit var viewObject: EventSubscriptionFinishedEventVO

    @EpoxyAttribute
    lateinit var onRemoveClickListener: ((EventSubscription) -> Unit)

    override fun getDefaultLayout() = R.layout.vh_event_subscription_event_finished

    override fun bind(holder: Holder) {
        // The remove listener is assigned before the state, so it is in place by the time
        // acceptState runs.
        holder.widget.setOnRemoveClickListener(onRemoveClickListener)
        holder.widget.acceptState(viewObject)
    }

    class Holder : KotlinEpoxyHolder() {
        val widget: EventSubscriptionEventFinishedWidget by bind(R.id.widget)
    }
}
