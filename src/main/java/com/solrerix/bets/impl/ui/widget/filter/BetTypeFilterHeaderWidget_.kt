/*
 * Holds one heading view object, which must be set before the model is added. It builds the
 * heading widget in code and compares by that view object, so Epoxy rebinds only when the view
 * object changes.
 */
package com.solrerix.bets.impl.ui.widget.filter

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of [BetTypeFilterHeaderWidget], written by hand in the shape Epoxy generates for a programmatic
 * view: the view object goes to [BetTypeFilterHeaderWidget.setViewObject].
 */
class BetTypeFilterHeaderWidget_ : EpoxyModel<BetTypeFilterHeaderWidget>() {
    private var viewObject: BetTypeFilterHeaderVO? = null

    /**
     * onMutation makes Epoxy reject a change once the model has been added to a controller.
     */
    fun viewObject(viewObject: BetTypeFilterHeaderVO): BetTypeFilterHeaderWidget_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    override fun id(key: CharSequence?): BetTypeFilterHeaderWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        // Failing here, while the controller builds its models, ensures that bind finds a view
        // object.
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        BetTypeFilterHeaderWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: BetTypeFilterHeaderWidget) {
        super.bind(view)
        view.setViewObject(viewObject!!)

    }

    /**
     * There is no layout resource; buildView makes the view.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    /**
     * Equal view objects make Epoxy's diff treat the model as unchanged.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BetTypeFilterHeaderWidget_ || !super.equals(other)) return false
        return viewObject == other.viewObject
    }

    override fun hashCode(): Int = 31 * super.hashCode() + (viewObject?.hashCode() ?: 0)
}
