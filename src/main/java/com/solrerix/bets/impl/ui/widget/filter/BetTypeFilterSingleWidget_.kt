/*
 * Holds one bet type row's view object and its click listener, builds the row widget in code and
 * binds both into it. The view object must be set before the model is added, and unbind clears the
 * listener again.
 */
package com.solrerix.bets.impl.ui.widget.filter

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO

/**
 * The Epoxy model of [BetTypeFilterSingleWidget], written by hand in the shape Epoxy generates for a programmatic
 * view: the view object goes to [BetTypeFilterSingleWidget.setViewObject], the click to [BetTypeFilterSingleWidget.setOnFilterClickListener].
 */
class BetTypeFilterSingleWidget_ : EpoxyModel<BetTypeFilterSingleWidget>() {
    private var viewObject: BetTypeFilterSingleVO? = null
    private var onFilterClickListener: ((BetTypeFilterVO) -> Unit)? = null

    fun onFilterClickListener(listener: ((BetTypeFilterVO) -> Unit)?): BetTypeFilterSingleWidget_ {
        // onMutation makes Epoxy reject a change once the model has been added to a controller.
        onMutation()
        onFilterClickListener = listener
        return this
    }

    fun viewObject(viewObject: BetTypeFilterSingleVO): BetTypeFilterSingleWidget_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    override fun id(key: CharSequence?): BetTypeFilterSingleWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        // Checked while the controller builds its models, so the !! in bind finds a value.
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        BetTypeFilterSingleWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: BetTypeFilterSingleWidget) {
        super.bind(view)
        view.setViewObject(viewObject!!)
        // The listener goes in together with the view object, which the widget receives as
        // nullable.
        view.setOnFilterClickListener(viewObject, onFilterClickListener)
    }

    override fun unbind(view: BetTypeFilterSingleWidget) {
        super.unbind(view)
        // Clearing both on unbind stops a recycled view from calling the listener of a previous
        // row.
        view.setOnFilterClickListener(null, null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BetTypeFilterSingleWidget_ || !super.equals(other)) return false
        // Only whether a listener is set counts, not which lambda it is, so a new lambda on each
        // build does not by itself trigger a rebind. hashCode leaves the listener out to stay
        // consistent with this.
        return viewObject == other.viewObject && (onFilterClickListener == null) == (other.onFilterClickListener == null)
    }

    override fun hashCode(): Int = 31 * super.hashCode() + (viewObject?.hashCode() ?: 0)
}
