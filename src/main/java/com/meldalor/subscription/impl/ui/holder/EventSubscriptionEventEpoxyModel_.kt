/*
 * Builder-style Epoxy model for a followed event row. Each setter calls onMutation before writing
 * its field and returns this, so calls can be chained. createNewHolder makes a fresh Holder each
 * time. equals and hashCode add only viewObject to the base model's values, so a new clock,
 * animation callback or click listener alone does not make Epoxy see the row as changed.
 */
package com.meldalor.subscription.impl.ui.holder

import android.view.ViewParent
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionEventVO

/** The model of [EventSubscriptionEventEpoxyModel], in the form Epoxy's processor gives it. */
class EventSubscriptionEventEpoxyModel_ : EventSubscriptionEventEpoxyModel() {
    override fun id(id: CharSequence?): EventSubscriptionEventEpoxyModel_ {
        super.id(id)
        return this
    }

    fun viewObject(viewObject: EventSubscriptionEventVO): EventSubscriptionEventEpoxyModel_ {
        // onMutation comes first so that Epoxy can catch a change to a model it has already taken.
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun clock(clock: IClock): EventSubscriptionEventEpoxyModel_ {
        onMutation()
        this.clock = clock
        return this
    }

    fun onAnimationEndCallback(callback: ScoreChangeOnAnimationEndCallback): EventSubscriptionEventEpoxyModel_ {
        onMutation()
        this.onAnimationEndCallback = callback
        return this
    }

    fun onClickListener(listener: (EventSubscriptionEventVO) -> Unit): EventSubscriptionEventEpoxyModel_ {
        onMutation()
        this.onClickListener = listener
        return this
    }

    fun onSubscriptionClickListener(listener: (EventSubscriptionState.Available) -> Unit): EventSubscriptionEventEpoxyModel_ {
        onMutation()
        this.onSubscriptionClickListener = listener
        return this
    }

    override fun createNewHolder(parent: ViewParent): EventSubscriptionEventEpoxyModel.Holder = EventSubscriptionEventEpoxyModel.Holder()

    /** Equal when the base model is and the row shown is the same, so a changed event is rebound. */
    override fun equals(other: Any?): Boolean =
        other is EventSubscriptionEventEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    /**
     * Mixes the same parts equals compares: a base hash h and a view object hash v give 31h + v,
     * so equal models hash equally.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
