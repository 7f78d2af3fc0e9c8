/*
 * Epoxy model for a support row (phone, e-mail or link). It is filled through chained setters,
 * checked in addTo, and bound to a full-width SupportButtonWidget whose listener is cleared on
 * unbind. equals and hashCode tell Epoxy whether a rebuilt model has changed.
 */
package com.meldalor.feature.contacts.impl.ui.widget

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of [SupportButtonWidget], written by hand in the shape Epoxy generates for a
 * programmatic view: the view object and the click listener go to the widget.
 */
internal class SupportButtonWidget_ : EpoxyModel<SupportButtonWidget>() {
    private var viewObject: SupportButtonVO? = null
    private var onItemClickListener: ((SupportButtonVO) -> Unit)? = null

    fun viewObject(viewObject: SupportButtonVO): SupportButtonWidget_ {
        // onMutation throws if the model is changed after it was added to a controller.
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun onItemClickListener(listener: ((SupportButtonVO) -> Unit)?): SupportButtonWidget_ {
        onMutation()
        this.onItemClickListener = listener
        return this
    }

    override fun id(key: CharSequence?): SupportButtonWidget_ {
        super.id(key)
        return this
    }

    override fun addTo(controller: EpoxyController) {
        // Required before adding, which is what lets bind use !!.
        checkNotNull(viewObject) { "A value is required for viewObject" }
        super.addTo(controller)
    }

    override fun buildView(parent: ViewGroup): View =
        SupportButtonWidget(parent.context).apply {
            // Full width, unlike the wrap-content social icons.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun bind(view: SupportButtonWidget) {
        super.bind(view)
        view.setOnItemClickListener(onItemClickListener)
        view.setViewObject(viewObject!!)
    }

    override fun unbind(view: SupportButtonWidget) {
        // Dropping the listener keeps a recycled view from calling the old row's handler.
        view.setOnItemClickListener(null)
    }

    override fun getViewType(): Int = 0

    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("Layout resources are unsupported with programmatic views.")

    override fun equals(other: Any?): Boolean =
        other is SupportButtonWidget_ && super.equals(other) && viewObject == other.viewObject &&
            (onItemClickListener == null) == (other.onItemClickListener == null)

    /**
     * With super hash h and view object hash v this is 961h + 31v, plus 1 when a listener is set,
     * matching what equals compares.
     */
    override fun hashCode(): Int = 31 * (31 * super.hashCode() + viewObject.hashCode()) + (if (onItemClickListener != null) 1 else 0)
}
