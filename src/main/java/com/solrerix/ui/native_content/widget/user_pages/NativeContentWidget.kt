/*
 * Lays out a full-width, wrap-height vertical container whose children come from a pluggable
 * INativeContentBuilder fed with a NativeContentVO. The setters only store the view object and
 * builder, and building happens only when afterPropsSet runs, so both must be set before that
 * call.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.solrerix.ui.core.common.ext.dip

internal class NativeContentWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var contentBuilder: INativeContentBuilder? = null
    private var viewObject: NativeContentVO? = null

    init {
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        orientation = VERTICAL

        // Replaces only the top padding with 16 dip, keeping the current left, right and bottom
        // values.
        setPadding(
            paddingLeft,
            dip(16),
            paddingRight,
            paddingBottom
        )
    }

    fun setViewObject(viewObject: NativeContentVO) {
        this.viewObject = viewObject
    }

    fun setNativeContentBuilder(contentBuilder: INativeContentBuilder? = null) {
        this.contentBuilder = contentBuilder
    }

    fun afterPropsSet() {
        // Returns without building if no view object was set, and a null builder also makes the
        // call do nothing.
        val viewObject = this.viewObject ?: return

        contentBuilder?.invoke(
            context = context,
            container = this,
            content = viewObject.content,
            isPaddingsHorizontalNeeded = true
        )
    }
}
