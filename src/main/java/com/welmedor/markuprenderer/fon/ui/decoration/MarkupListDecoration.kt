package com.welmedor.markuprenderer.fon.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spaces the markup rows: a gap above every row but the first. */
class MarkupListDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = (ROW_GAP_DP * view.resources.displayMetrics.density).toInt()
        }
    }

    private companion object {
        const val ROW_GAP_DP = 8
    }
}
