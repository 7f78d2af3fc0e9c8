/*
 * Epoxy model for a MarketingToggleWidget row that is built in code. The setters record the row
 * object and the change listener, and bind pushes both into the recycled view. Unbind clears the
 * listener so that a reused view cannot report changes for a previous row. Equality compares the
 * row object but only whether a listener is set, so a fresh lambda on each rebuild does not force
 * a rebind.
 */
package com.meldalor.feature.settings.impl.fon.ui.widget

import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.feature.settings.impl.fon.domain.data.MarketingToggle

/**
 * The Epoxy model of [MarketingToggleWidget], written by hand in the shape Epoxy generates for a
 * programmatic view: the toggle's state and the listener of its changes.
 */
class MarketingToggleWidget_ : EpoxyModel<MarketingToggleWidget>() {
    private var viewObject: MarketingToggleStateVO? = null
    private var onToggleStateChanged: ((MarketingToggle, Boolean) -> Unit)? = null

    /**
     * onMutation lets Epoxy reject changes to a model that is already added to a controller.
     */
    fun viewObject(viewObject: MarketingToggleStateVO): MarketingToggleWidget_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onToggleStateChanged(listener: ((MarketingToggle, Boolean) -> Unit)?): MarketingToggleWidget_ {
        onMutation()
        onToggleStateChanged = listener
        return this
    }

    override fun id(key: CharSequence?): MarketingToggleWidget_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): MarketingToggleWidget = MarketingToggleWidget(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: MarketingToggleWidget) {
        super.bind(view)
        view.onToggleStateChanged(onToggleStateChanged)
        // viewObject must be set before the model is bound; if it is not, requireNotNull throws
        // IllegalArgumentException with this message.
        view.setViewObject(requireNotNull(viewObject) { "A value is required for viewObject" })
    }

    override fun unbind(view: MarketingToggleWidget) {
        super.unbind(view)
        view.onToggleStateChanged(null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is MarketingToggleWidget_ || !super.equals(other)) return false
        return viewObject == other.viewObject && (onToggleStateChanged == null) == (other.onToggleStateChanged == null)
    }

    /**
     * Mirrors equals: it mixes the base hash, the row object's hash (0 when null) and 1 or 0 for
     * whether a listener is set.
     */
    override fun hashCode(): Int = 31 * (31 * super.hashCode() + viewObject.hashCode()) + (if (onToggleStateChanged != null) 1 else 0)
}
