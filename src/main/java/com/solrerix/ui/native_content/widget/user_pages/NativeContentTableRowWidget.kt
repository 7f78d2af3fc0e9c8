/*
 * A horizontal row of cells with dividers between them. afterPropsSet rebuilds the row from
 * scratch. It clears the old children, then for each cell object creates a cell widget, passes on
 * the same builder, has the cell build its content and appends it in list order.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.native_content.widget.R

class NativeContentTableRowWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewObject: NativeContentTableRowVO? = null
    private var contentBuilder: INativeContentBuilder? = null

    init {
        layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        )
        orientation = HORIZONTAL

        // SHOW_DIVIDER_MIDDLE draws dividers only between children, so three cells get two
        // dividers and a single cell gets none.
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = context.getDrawableCompat(R.drawable.divider_table_row)
    }

    fun setViewObject(viewObject: NativeContentTableRowVO) {
        this.viewObject = viewObject
    }

    fun setNativeContentBuilder(contentBuilder: INativeContentBuilder? = null) {
        this.contentBuilder = contentBuilder
    }

    fun afterPropsSet() {
        viewObject?.let { viewObject ->

            removeAllViews()

            // With an empty cell list, the row stays empty after the clear.
            viewObject.content.forEach { cellVO ->
                val cellWidget = NativeContentTableCellWidget(context)
                cellWidget.setViewObject(cellVO)
                cellWidget.setNativeContentBuilder(contentBuilder)
                cellWidget.afterPropsSet()

                addView(cellWidget)
            }
        }
    }
}
