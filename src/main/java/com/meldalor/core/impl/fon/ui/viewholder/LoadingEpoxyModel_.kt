/*
 * An Epoxy model for a loading row that builds its view in code. The row is a FrameLayout that
 * fills the width and wraps its height, with a ProgressBar centred inside. Each setter calls
 * onMutation before the change and returns this, so calls can be chained.
 */
package com.meldalor.core.impl.fon.ui.viewholder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.airbnb.epoxy.EpoxyModel
import com.meldalor.core.api.ui.vo.LoadingVO

/**
 * The Epoxy model of a list's [LoadingVO] row, written by hand in the shape Epoxy generates for a
 * programmatic view: a centred progress bar.
 */
class LoadingEpoxyModel_ : EpoxyModel<FrameLayout>() {
    private var viewObject: LoadingVO? = null

    /**
     * onMutation comes first so Epoxy can refuse changes to a model that is already added to a
     * controller.
     */
    fun viewObject(viewObject: LoadingVO): LoadingEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    override fun id(key: CharSequence?): LoadingEpoxyModel_ {
        super.id(key)
        return this
    }

    /**
     * The row is exactly as tall as the progress bar it holds.
     */
    override fun buildView(parent: ViewGroup): View =
        FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    /**
     * buildView supplies the view, so a request for a layout resource throws.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * The view type is a constant, so every instance shares one view type and can reuse recycled
     * rows.
     */
    override fun getViewType(): Int = 0
}
