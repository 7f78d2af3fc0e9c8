/*
 * getItemOffsets reserves room of the drawable's size on the same sides of each item where onDraw
 * paints it, so both follow one rule: a gap before every item but the first, before the first only
 * when asked, and after the last only when asked.
 */
package com.meldalor.core.commons.ui.widget.itemdecorator

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the [provider]'s drawable between neighbouring items of a list laid out in [orientation]
 * (RecyclerView.HORIZONTAL or VERTICAL), and before the first and after the last item when the
 * provider asks for it.
 */
class SimpleDrawableItemDecoration(
    private val orientation: Int,
    private val provider: SimpleDrawableProvider
) : RecyclerView.ItemDecoration() {

    class SimpleDrawableProvider(
        val drawable: Drawable,
        val isBeforeFirstShown: Boolean,
        val isAfterLastShown: Boolean
    )

    /**
     * Thickness along the list axis: the drawable's intrinsic width for horizontal lists, its
     * intrinsic height otherwise.
     */
    private val size: Int
        get() = if (orientation == RecyclerView.HORIZONTAL) provider.drawable.intrinsicWidth else provider.drawable.intrinsicHeight

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) return
        val before = if (position > 0 || provider.isBeforeFirstShown) size else 0
        // state.itemCount is the current item count, so with 5 items only position 4 can get the
        // trailing gap.
        val after = if (position == state.itemCount - 1 && provider.isAfterLastShown) size else 0
        if (orientation == RecyclerView.HORIZONTAL) outRect.set(before, 0, after, 0) else outRect.set(0, before, 0, after)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            if (position > 0 || provider.isBeforeFirstShown) draw(c, parent, child, before = true)
            if (position == state.itemCount - 1 && provider.isAfterLastShown) draw(c, parent, child, before = false)
        }
    }

    private fun draw(c: Canvas, parent: RecyclerView, child: View, before: Boolean) {
        val drawable = provider.drawable
        if (orientation == RecyclerView.HORIZONTAL) {
            // The leading drawable fills the gap left by getItemOffsets: a child at left 40 with
            // size 8 gives 32 to 40; the trailing one starts at the child's right edge.
            val left = if (before) child.left - size else child.right
            drawable.setBounds(left, parent.paddingTop, left + size, parent.height - parent.paddingBottom)
        } else {
            val top = if (before) child.top - size else child.bottom
            drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + size)
        }
        drawable.draw(c)
    }
}
