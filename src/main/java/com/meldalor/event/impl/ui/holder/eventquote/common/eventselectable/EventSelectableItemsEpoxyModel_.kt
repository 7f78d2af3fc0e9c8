package com.meldalor.event.impl.ui.holder.eventquote.common.eventselectable

import android.view.ViewParent
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemsVO
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent

/**
 * The model of [EventSelectableItemsEpoxyModel], in the form Epoxy's processor gives it; equal only
 * with the same choices shown, so a new selection is bound again.
 */
internal class EventSelectableItemsEpoxyModel_ : EventSelectableItemsEpoxyModel() {
    override fun id(key: CharSequence?): EventSelectableItemsEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: EventSelectableItemsVO): EventSelectableItemsEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun uiEventCallback(uiEventCallback: (EventIncomingUiEvent) -> Unit): EventSelectableItemsEpoxyModel_ {
        onMutation()
        this.uiEventCallback = uiEventCallback
        return this
    }

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    override fun equals(other: Any?): Boolean =
        other is EventSelectableItemsEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
