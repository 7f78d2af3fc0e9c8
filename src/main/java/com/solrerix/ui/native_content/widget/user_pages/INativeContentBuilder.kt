/*
 * A single-method fun interface, so a Kotlin lambda can stand in for it when filling a
 * LinearLayout from a list of view objects.
 */
package com.solrerix.ui.native_content.widget.user_pages

import android.content.Context
import android.widget.LinearLayout
import com.solrerix.ui.core.common.vo.IViewObjectV2

fun interface INativeContentBuilder {

    fun invoke(context: Context, container: LinearLayout, content: List<IViewObjectV2>, isPaddingsHorizontalNeeded: Boolean)
}
