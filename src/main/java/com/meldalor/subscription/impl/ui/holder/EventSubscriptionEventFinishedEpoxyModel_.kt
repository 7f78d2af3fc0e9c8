/*
 * Builder-style Epoxy model for a finished followed-event row. Each setter calls onMutation, sets
 * its field and returns this, and createNewHolder makes a fresh Holder. Equality and the hash add
 * only viewObject to the base model's values, so swapping just the remove listener does not count
 * as a change.
 */
package com.meldalor.subscription.impl.ui.holder

import android.view.ViewParent
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionFinishedEventVO

/** The model of [EventSubscriptionEventFinishedEpoxyModel], in the form Epoxy's processor gives it. */
class EventSubscriptionEventFinishedEpoxyModel_ : EventSubscriptionEventFinishedEpoxyModel() {
    override fun id(id: CharSequence?): EventSubscriptionEventFinishedEpoxyModel_ {
        super.id(id)
        return this
    }

    fun viewObject(viewObject: EventSubscriptionFinishedEventVO): EventSubscriptionEventFinishedEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onRemoveClickListener(listener: (EventSubscription) -> Unit): EventSubscriptionEventFinishedEpoxyModel_ {
        onMutation()
        this.onRemoveClickListener = listener
        return this
    }

    override fun createNewHolder(parent: ViewParent): EventSubscriptionEventFinishedEpoxyModel.Holder =
        EventSubscriptionEventFinishedEpoxyModel.Holder()

    /**
     * Models of any other class, including the unfinished row model, never compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is EventSubscriptionEventFinishedEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
