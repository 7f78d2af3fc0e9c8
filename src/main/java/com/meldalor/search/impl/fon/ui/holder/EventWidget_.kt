/*
 * Carries an event row's props to EventWidget through Epoxy. Each chained setter calls onMutation
 * before it stores a value, so Epoxy can flag a change to a model that was already added to a
 * controller. addTo rejects a model that has no event or no clock, and that check is what lets
 * bind dereference both. unbind clears only the listener. Equality and the hash decide whether
 * Epoxy rebinds a row after a rebuild.
 */
package com.meldalor.search.impl.fon.ui.holder

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.core.clock.api.IClock

/**
 * The Epoxy model of [EventWidget], written by hand in the shape Epoxy generates for a
 * programmatic view: the event, the clock and the click go to the widget's props, then
 * [EventWidget.afterProps] binds them.
 */
class EventWidget_ : EpoxyModel<EventWidget>() {
    private var viewObject: EventVO? = null
    private var clock: IClock? = null
    private var onClickListener: ((EventVO) -> Unit)? = null

    fun viewObject(viewObject: EventVO): EventWidget_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun clock(clock: IClock): EventWidget_ {
        onMutation()
        this.clock = clock
        return this
    }

    fun onClickListener(listener: ((EventVO) -> Unit)?): EventWidget_ {
        onMutation()
        onClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): EventWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: EpoxyController) {
        // Both checks throw IllegalStateException while the list is being built. A missing prop
        // therefore fails at the builder's call site and not later in bind.
        checkNotNull(viewObject) { "A value is required for viewObject" }
        checkNotNull(clock) { "A value is required for clock" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        EventWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: EventWidget) {
        super.bind(view)
        view.viewObject(viewObject!!)
        view.clock(clock!!)
        view.onClickListener(onClickListener)
        view.afterProps()
    }

    override fun unbind(view: EventWidget) {
        super.unbind(view)
        view.onClickListener(null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is EventWidget_ || !super.equals(other)) return false
        // A listener counts only by being set or not. Replacing it with another listener, while
        // the event and clock stay equal, does not by itself make Epoxy rebind the row.
        return viewObject == other.viewObject && clock == other.clock &&
            (onClickListener == null) == (other.onClickListener == null)
    }

    /**
     * Equal models share viewObject and the base hash. Leaving the clock and listener out of the
     * hash still keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + (viewObject?.hashCode() ?: 0)
}
