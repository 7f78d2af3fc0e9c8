/*
 * An Epoxy model with no data. It only builds a full-width FrameLayout holding a small ProgressBar
 * centred inside it, and it does not override bind, so only the id tells two instances apart.
 */
package com.meldalor.core.ui.viewholder

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.airbnb.epoxy.EpoxyModel

/** The row of [InnerLoadingVO]: a small spinner inside a list. */
class InnerLoadingEpoxyModel_ : EpoxyModel<FrameLayout>() {

    override fun id(key: CharSequence?): InnerLoadingEpoxyModel_ {
        super.id(key)
        return this
    }

    override fun buildView(parent: ViewGroup): View =
        FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(ProgressBar(parent.context, null, android.R.attr.progressBarStyleSmall), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    /**
     * No layout resource exists because the view is built in buildView, so any request for one
     * throws.
     */
    override fun getDefaultLayout(): Int =
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")

    /**
     * Epoxy's default view type comes from the layout, which would throw here, so a fixed value is
     * returned.
     */
    override fun getViewType(): Int = 0
}
