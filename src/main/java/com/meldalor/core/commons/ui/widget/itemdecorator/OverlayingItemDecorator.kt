/*
 * Walks the children laid out on screen after the rows are drawn, and for each one bound to a
 * supported Epoxy model draws a new frame drawable over the child's left, top, right and bottom
 * edges.
 */
package com.meldalor.core.commons.ui.widget.itemdecorator

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyViewHolder
import com.meldalor.core.commons.ui.widget.itemdecorator.factory.SimpleFrameDrawableFactory

/** Draws the factory's frame over each Epoxy row whose model the factory supports. */
class OverlayingItemDecorator(private val factory: SimpleFrameDrawableFactory) : RecyclerView.ItemDecoration() {

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Rows whose holder is not an Epoxy view holder are skipped.
            val model = (parent.getChildViewHolder(child) as? EpoxyViewHolder)?.model ?: continue
            if (factory.supports(model.javaClass)) {
                factory.create().apply { setBounds(child.left, child.top, child.right, child.bottom) }.draw(canvas)
            }
        }
    }
}
