/*
 * Feeds one results tab's state and tap handler to SearchTargetWidget. Its ids are numeric (a Long
 * or a run of numbers), unlike the other search rows, which take text ids. addTo requires a state.
 * bind applies the state and then wires the tap, and unbind clears the handler. The view wraps its
 * content in both directions, so each tab is only as wide as its text.
 */
package com.meldalor.search.impl.fon.ui.holder

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of [SearchTargetWidget], written by hand in the shape Epoxy generates for a
 * programmatic view: the state goes to [SearchTargetWidget.acceptState], the click to
 * [SearchTargetWidget.onClickListener].
 */
class SearchTargetWidget_ : EpoxyModel<SearchTargetWidget>() {
    private var state: SearchTargetVO? = null
    private var onClickListener: ((SearchTargetVO.SearchTarget) -> Unit)? = null

    fun acceptState(state: SearchTargetVO): SearchTargetWidget_ {
        onMutation()
        this.state = state
        return this
    }

    fun onClickListener(listener: ((SearchTargetVO.SearchTarget) -> Unit)?): SearchTargetWidget_ {
        onMutation()
        onClickListener = listener
        return this
    }

    override fun id(id: Long): SearchTargetWidget_ {
        super.id(id)
        return this
    }

    override fun id(vararg ids: Number?): SearchTargetWidget_ {
        super.id(*ids)
        return this
    }

    override fun addTo(controller: EpoxyController) {
        checkNotNull(state) { "A value is required for acceptState" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        SearchTargetWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: SearchTargetWidget) {
        super.bind(view)
        view.acceptState(state!!)
        // The listener gets the target read from the bound state, so a tap on the Tournaments tab
        // passes Tournaments.
        view.onClickListener(state!!.target, onClickListener)
    }

    override fun unbind(view: SearchTargetWidget) {
        super.unbind(view)
        // SearchTargetWidget.onClickListener removes the handler when either argument is null.
        view.onClickListener(null, null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is SearchTargetWidget_ || !super.equals(other)) return false
        // The state is compared by value and the listener only by whether one is set, so a new
        // lambda alone does not rebind the tab.
        return state == other.state && (onClickListener == null) == (other.onClickListener == null)
    }

    override fun hashCode(): Int = 31 * super.hashCode() + (state?.hashCode() ?: 0)
}
