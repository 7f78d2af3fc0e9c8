/*
 * A vertical cell whose content comes entirely from the injected builder. The caller sets the view
 * object and builder, then calls afterPropsSet, which passes this layout itself as the container.
 * With no view object or no builder, the cell stays empty but keeps its padding and minimum
 * height.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import com.solrerix.ui.core.common.ext.dip

class NativeContentTableCellWidget @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var viewObject: NativeContentTableCellVO? = null
    private var contentBuilder: INativeContentBuilder? = null

    init {
        // The row adds cells with addView and no params, so these wrap-content params stay in
        // effect and each cell is only as wide as its content.
        layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        )
        orientation = VERTICAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dip(40)
        setPadding(dip(8), dip(8), dip(8), dip(8))
    }

    fun setViewObject(viewObject: NativeContentTableCellVO) {
        this.viewObject = viewObject
    }

    fun setNativeContentBuilder(contentBuilder: INativeContentBuilder? = null) {
        this.contentBuilder = contentBuilder
    }

    fun afterPropsSet() {
        viewObject?.let { viewObject ->

            contentBuilder?.invoke(
                    context = context,
                    container = this,
                    content = viewObject.content,
                    isPaddingsHorizontalNeeded = true
            )
        }
    }
}
