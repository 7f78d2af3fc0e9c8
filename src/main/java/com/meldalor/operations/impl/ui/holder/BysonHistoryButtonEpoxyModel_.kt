/*
 * A hand-written Epoxy model that creates its Button in code, so no layout resource is used. The
 * setters record the view object and the click callback, addTo refuses a model without a view
 * object, and bind writes the title and the click. equals and hashCode let Epoxy's diff decide
 * when to rebind.
 */
package com.meldalor.operations.impl.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.operations.commons.ui.vo.BysonHistoryButtonVO

/**
 * The Epoxy model of the old-site history button, written by hand in the shape Epoxy generates
 * for a programmatic view: the button shows the title and its click goes to [onClickListener].
 */
class BysonHistoryButtonEpoxyModel_ : EpoxyModel<Button>() {
    private var viewObject: BysonHistoryButtonVO? = null
    private var onClickListener: (() -> Unit)? = null

    fun viewObject(viewObject: BysonHistoryButtonVO): BysonHistoryButtonEpoxyModel_ {
        // onMutation lets Epoxy reject changes to a model already added to a controller, so it
        // runs before the field is set.
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onClickListener(listener: (() -> Unit)?): BysonHistoryButtonEpoxyModel_ {
        onMutation()
        onClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): BysonHistoryButtonEpoxyModel_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: com.airbnb.epoxy.EpoxyController) {
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        Button(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: Button) {
        super.bind(view)
        // The !! relies on addTo having checked viewObject.
        view.text = viewObject!!.title.get(view.context)
        view.setOnClickListener { onClickListener?.invoke() }
    }

    override fun unbind(view: Button) {
        super.unbind(view)
        // Clearing the listener keeps a recycled button from calling this model's callback.
        view.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is BysonHistoryButtonEpoxyModel_ || !super.equals(other)) return false
        // Only whether a listener is set counts, so models that differ only in which lambda they
        // hold are equal.
        return viewObject == other.viewObject && (onClickListener == null) == (other.onClickListener == null)
    }

    /**
     * Mirrors equals: the listener adds only a presence bit.
     */
    override fun hashCode(): Int =
        31 * (31 * super.hashCode() + (viewObject?.hashCode() ?: 0)) + (if (onClickListener != null) 1 else 0)
}
