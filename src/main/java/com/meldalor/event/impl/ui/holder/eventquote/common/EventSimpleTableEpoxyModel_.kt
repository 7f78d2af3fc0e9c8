package com.meldalor.event.impl.ui.holder.eventquote.common

import android.view.ViewParent
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO

/**
 * The model of [EventSimpleTableEpoxyModel], in the form Epoxy's processor gives it; equal only
 * with the same table shown, so a table whose quotes changed is bound again.
 */
internal class EventSimpleTableEpoxyModel_ : EventSimpleTableEpoxyModel() {
    override fun id(key: CharSequence?): EventSimpleTableEpoxyModel_ {
        super.id(key)
        return this
    }

    fun viewObject(viewObject: EventSimpleTableVO): EventSimpleTableEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onQuoteClickListener(onQuoteClickListener: (Quote) -> Unit): EventSimpleTableEpoxyModel_ {
        onMutation()
        this.onQuoteClickListener = onQuoteClickListener
        return this
    }

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    override fun equals(other: Any?): Boolean =
        other is EventSimpleTableEpoxyModel_ && super.equals(other) && viewObject == other.viewObject

    override fun hashCode(): Int = 31 * super.hashCode() + viewObject.hashCode()
}
