/*
 * Each builder function calls onMutation before writing a field of the widget base class, which
 * lets Epoxy reject changes made after the model was added to a controller. Each function then
 * returns the model, so calls chain.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.schedule

import android.view.ViewParent
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.quote.domain.Quote

/**
 * The Epoxy model of [WorldCupScheduleItemWidget], written by hand in the shape Epoxy generates for
 * a model with a holder: the builder calls set the model's fields.
 */
class WorldCupScheduleItemWidget_ : WorldCupScheduleItemWidget() {

    fun viewObject(viewObject: IViewObject) = apply { onMutation(); this.viewObject = viewObject }
    fun clock(clock: IClock?) = apply { onMutation(); this.clock = clock }
    fun onQuoteClickListener(listener: ((Quote) -> Unit)?) = apply { onMutation(); onQuoteClickListener = listener }
    fun onEventClickListener(listener: ((eventId: Int) -> Unit)?) = apply { onMutation(); onEventClickListener = listener }

    /**
     * Overridden only to narrow the return type, so id stays chainable with the setters above.
     */
    override fun id(key: CharSequence?): WorldCupScheduleItemWidget_ {
        super.id(key)
        return this
    }

    override fun createNewHolder(parent: ViewParent): Holder = Holder()

    /**
     * Listeners count only by being set or not. Two models with different non-null listeners
     * compare equal, so a new listener alone does not mark the row changed.
     */
    override fun equals(other: Any?): Boolean =
        other is WorldCupScheduleItemWidget_ && super.equals(other) && viewObject == other.viewObject &&
            clock == other.clock && (onQuoteClickListener == null) == (other.onQuoteClickListener == null) &&
            (onEventClickListener == null) == (other.onEventClickListener == null)

    /**
     * Uses only viewObject of its own fields, which agrees with equals: equal models always have
     * equal viewObjects.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + viewObject.hashCode()
}
