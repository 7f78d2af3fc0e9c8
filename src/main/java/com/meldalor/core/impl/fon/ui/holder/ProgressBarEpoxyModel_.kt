package com.meldalor.core.impl.fon.ui.holder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.airbnb.epoxy.EpoxyModel

/**
 * The Epoxy model of a list's loading row, written by hand in the shape Epoxy generates for a
 * programmatic view: a centred progress bar; [onBindProgressBar] runs each time the row is bound
 * (the list asks for its next page then).
 */
class ProgressBarEpoxyModel_ : EpoxyModel<FrameLayout>() {
    private var onBindProgressBar: (() -> Unit)? = null

    fun onBindProgressBar(listener: (() -> Unit)?): ProgressBarEpoxyModel_ {
        onMutation()
        onBindProgressBar = listener
        return this
    }

    override fun id(key: CharSequence?): ProgressBarEpoxyModel_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): View =
        FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    override fun bind(view: FrameLayout) {
        super.bind(view)
        onBindProgressBar?.invoke()
    }

    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    override fun getViewType(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is ProgressBarEpoxyModel_ || !super.equals(other)) return false
        return (onBindProgressBar == null) == (other.onBindProgressBar == null)
    }

    override fun hashCode(): Int = 31 * super.hashCode() + (if (onBindProgressBar != null) 1 else 0)
}
