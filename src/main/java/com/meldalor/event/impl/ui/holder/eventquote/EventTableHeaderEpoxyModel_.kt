/*
 * Chained setters return the model itself, so a controller can call id, viewObject and
 * uiEventListener in one expression. Each setter calls onMutation first, which lets Epoxy reject a
 * change made after the model was added to a controller. The listener is left out of equals and
 * hashCode, so two models that differ only in their listener still count as equal.
 */
package com.meldalor.event.impl.ui.holder.eventquote

import android.view.ViewParent
import com.meldalor.event.commons.ui.vo.eventquote.EventTableHeaderVO
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent

/**
 * The model of [EventTableHeaderEpoxyModel], in the form Epoxy's processor gives it; equal only
 * with the same header shown.
 */
internal class EventTableHeaderEpoxyModel_ : EventTableHeaderEpoxyModel() {
    override fun id(key: CharSequence?): EventTableHeaderEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: EventTableHeaderVO): EventTableHeaderEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun uiEventListener(uiEventListener: (EventIncomingUiEvent) -> Unit): EventTableHeaderEpoxyModel_ {
        onMutation()
        this.uiEventListener = uiEventListener
        return this
    }

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    override fun equals(other: Any?): Boolean =
        other is EventTableHeaderEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    /**
     * Mixes in only viewObject, the same field that equals compares.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
