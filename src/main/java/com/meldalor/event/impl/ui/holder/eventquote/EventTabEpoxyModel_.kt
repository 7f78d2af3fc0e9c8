package com.meldalor.event.impl.ui.holder.eventquote

import android.view.ViewParent
import com.meldalor.event.commons.ui.vo.eventquote.EventTabItemVO
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent

/**
 * The model of [EventTabEpoxyModel], in the form Epoxy's processor gives it; equal only with the
 * same tab shown, so a tab whose selection changed is bound again.
 */
internal class EventTabEpoxyModel_ : EventTabEpoxyModel() {
    override fun id(key: CharSequence?): EventTabEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: EventTabItemVO): EventTabEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(onClickListener: (EventIncomingUiEvent.OnTabSelected) -> Unit): EventTabEpoxyModel_ {
        onMutation()
        this.onClickListener = onClickListener
        return this
    }

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    override fun equals(other: Any?): Boolean =
        other is EventTabEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
