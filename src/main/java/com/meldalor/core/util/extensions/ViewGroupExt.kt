/*
 * Depth-first searches over a ViewGroup's descendants: finding the widest view of a given class,
 * running a block on matching views, or returning the first match. A matching view is handled
 * itself and its own children are never visited. Non-matching ViewGroups are recursed into, and
 * other views are skipped.
 */
package com.meldalor.core.util.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.reflect.KClass

@Deprecated(
    message = "Deprecated in favor of com.solrerix.ui.core.common.ext.getChildAtOrNull",
    replaceWith = ReplaceWith("com.solrerix.ui.core.common.ext.getChildAtOrNull")
)
/**
 * Returns null when index is at or beyond childCount.
 */
fun ViewGroup.getChildAtOrNull(index: Int): View? {
    return if (index < childCount) getChildAt(index) else null
}

@Deprecated(
    message = "Moved to core-commons module",
    replaceWith = ReplaceWith("com.solrerix.ui.core.common.ext.traverseAndGetMaxWidth")
)
fun <T : View> ViewGroup.traverseAndGetMaxWidth(specificView: KClass<T>): Int {
    // The result is -1 when no descendant matches. For example, matching widths of 120 and 300 in
    // separate nested groups give 300.
    var maxWidth = -1
    children.forEach {
        val width = when {
            specificView.isInstance(it) -> it.width
            it is ViewGroup -> it.traverseAndGetMaxWidth(specificView)
            else -> -1
        }
        if (maxWidth < width) maxWidth = width
    }
    return maxWidth
}

fun <T : View> ViewGroup.traverseAndRun(
    specificView: KClass<T>,
    block: T.() -> Unit
) {
    children.forEach {
        if (specificView.isInstance(it)) {
            (it as T).block()
        } else if (it is ViewGroup) {
            it.traverseAndRun(specificView, block)
        }
    }
}

@Deprecated(
    message = "Moved to core-commons module",
    replaceWith = ReplaceWith("com.solrerix.ui.core.common.ext.traverseAndRun")
)
fun ViewGroup.traverseAndRun(
    condition: (View) -> Boolean,
    block: (View) -> Unit
) {
    children.forEach {
        when {
            condition(it) -> block(it)
            it is ViewGroup -> it.traverseAndRun(condition, block)
        }
    }
}

/**
 * Order is pre-order depth-first, so a match nested inside an earlier child wins over a later
 * direct child.
 */
fun <T : View> ViewGroup.getViewByTraversing(specificView: KClass<T>): T? {
    children.forEach {
        when {
            specificView.isInstance(it) -> return (it as T)
            it is ViewGroup -> it.getViewByTraversing(specificView)?.let { found -> return found }
        }
    }
    return null
}
