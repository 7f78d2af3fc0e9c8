/*
 * Holds the title row's view object for Epoxy. It builds a full-width text view in code and writes
 * the title into it on each bind.
 */
package com.solrerix.worldcup.impl.fon.ui.widget

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.google.android.material.textview.MaterialTextView

/**
 * The Epoxy model of the title row above the table (a text view), written by hand in the shape Epoxy generates for a
 * programmatic view.
 */
class WorldCupOutcomesAndEventsPreHeaderWidget_ : EpoxyModel<MaterialTextView>() {
    /**
     * Null until viewObject is called; addTo refuses the model while it stays null.
     */
    private var viewObject: WorldCupOutcomesAndEventsPreHeaderVO? = null

    fun viewObject(viewObject: WorldCupOutcomesAndEventsPreHeaderVO): WorldCupOutcomesAndEventsPreHeaderWidget_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    override fun id(key: CharSequence?): WorldCupOutcomesAndEventsPreHeaderWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        // Throws an IllegalStateException naming viewObject before the model joins the controller.
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        MaterialTextView(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: MaterialTextView) {
        super.bind(view)
        // The title is resolved with the view's context on every bind, and any earlier text is
        // replaced.
        view.text = viewObject!!.title.get(view.context)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is WorldCupOutcomesAndEventsPreHeaderWidget_ || !super.equals(other)) return false
        // Two models match when their view objects are equal, which decides whether Epoxy rebinds.
        return viewObject == other.viewObject
    }

    override fun hashCode(): Int = 31 * super.hashCode() + (viewObject?.hashCode() ?: 0)
}
