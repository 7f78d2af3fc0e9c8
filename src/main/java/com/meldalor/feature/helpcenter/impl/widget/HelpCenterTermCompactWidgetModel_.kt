/*
 * Stores the term VO and click listener through chainable setters, builds the term row in code,
 * and copies the stored values onto each new or recycled view when bound.
 */
package com.meldalor.feature.helpcenter.impl.widget

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterTermCompactVO

/**
 * The Epoxy model of a dictionary term's row ([HelpCenterTermCompactWidget]), written by hand in the shape Epoxy generates
 * for a programmatic view.
 */
internal class HelpCenterTermCompactWidgetModel_ : EpoxyModel<HelpCenterTermCompactWidget>() {
    private var acceptState: HelpCenterTermCompactVO? = null
    private var onPostClickListener: ((String, List<String>) -> Unit)? = null

    fun acceptState(acceptState: HelpCenterTermCompactVO): HelpCenterTermCompactWidgetModel_ {
        // onMutation lets Epoxy reject a change to a model that has already been added to a built
        // list.
        onMutation()
        this.acceptState = acceptState
        return this
    }

    fun onPostClickListener(listener: (String, List<String>) -> Unit): HelpCenterTermCompactWidgetModel_ {
        onMutation()
        this.onPostClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): HelpCenterTermCompactWidgetModel_ {
        super.id(key)
        return this
    }

    override fun bind(view: HelpCenterTermCompactWidget) {
        super.bind(view)
        // A null field is skipped, so an unset state or listener leaves that part of the view as
        // it was.
        acceptState?.let(view::acceptState)
        onPostClickListener?.let(view::setOnPostClickListener)
    }

    override fun buildView(parent: ViewGroup): View =
        HelpCenterTermCompactWidget(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * The class hash serves as the view type, so every term row shares one pool of recycled views
     * without a layout resource.
     */
    override fun getViewType(): Int = HelpCenterTermCompactWidgetModel_::class.java.hashCode()

    /**
     * The listener is left out, so a fresh lambda on each build does not by itself make Epoxy
     * rebind the row.
     */
    override fun equals(other: Any?): Boolean =
        other is HelpCenterTermCompactWidgetModel_ && super.equals(other) && acceptState == other.acceptState

    /**
     * A null state contributes 0, through Kotlin's hashCode on a nullable value.
     */
    override fun hashCode(): Int = super.hashCode() * 31 + acceptState.hashCode()
}
