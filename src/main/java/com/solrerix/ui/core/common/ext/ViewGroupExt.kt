package com.solrerix.ui.core.common.ext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import kotlin.reflect.KClass

/** Shows this group while any of its children is visible and makes it gone when none is. */
fun ViewGroup.adjustVisibilityToChildren() {
    val anyChildVisible = children.any { it.visibility == View.VISIBLE }
    visibility = if (anyChildVisible) View.VISIBLE else View.GONE
}

/** Runs [block] on every descendant of the given class (a match is not descended into). */
fun <T : View> ViewGroup.traverseAndRun(specificView: KClass<T>, block: (T) -> Unit) {
    children.forEach {
        @Suppress("UNCHECKED_CAST")
        if (specificView.isInstance(it)) block(it as T) else if (it is ViewGroup) it.traverseAndRun(specificView, block)
    }
}
