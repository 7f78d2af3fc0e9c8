/*
 * Epoxy model for one plain message row. It holds the row's InAppMessageVO and the callback for
 * link clicks, builds the widget in code, and passes both to the widget on bind. acceptState must
 * be set before the row is bound, or bind throws. unbind removes the callback so that a recycled
 * view does not keep the old row's listener.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of [InAppMessageWidget], written by hand in the shape Epoxy generates for a
 * programmatic view: the message's state and the listener of its button's link.
 */
class InAppMessageWidget_ : EpoxyModel<InAppMessageWidget>() {
    private var acceptState: InAppMessageVO? = null
    private var onUrlClickedListener: ((String) -> Unit)? = null

    fun acceptState(state: InAppMessageVO): InAppMessageWidget_ {
        // Lets Epoxy reject a change made after the model has been added to its controller, in the
        // same way it does for generated models.
        onMutation()
        acceptState = state
        return this
    }

    fun onUrlClickedListener(listener: ((String) -> Unit)?): InAppMessageWidget_ {
        onMutation()
        onUrlClickedListener = listener
        return this
    }

    override fun id(key: CharSequence?): InAppMessageWidget_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): InAppMessageWidget = InAppMessageWidget(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bind(view: InAppMessageWidget) {
        super.bind(view)
        view.acceptState(requireNotNull(acceptState) { "A value is required for acceptState" })
        view.setOnUrlClickedListener(onUrlClickedListener)
    }

    override fun unbind(view: InAppMessageWidget) {
        super.unbind(view)
        view.setOnUrlClickedListener(null)
    }

    /**
     * Views come from buildView, so there is no layout resource to return.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is InAppMessageWidget_ || !super.equals(other)) return false
        // Listeners are compared only by whether one is set, not by identity. Replacing one lambda
        // with another therefore does not, on its own, make Epoxy treat the row as changed.
        return acceptState == other.acceptState && (onUrlClickedListener == null) == (other.onUrlClickedListener == null)
    }

    override fun hashCode(): Int = 31 * (31 * super.hashCode() + acceptState.hashCode()) + (if (onUrlClickedListener != null) 1 else 0)
}
