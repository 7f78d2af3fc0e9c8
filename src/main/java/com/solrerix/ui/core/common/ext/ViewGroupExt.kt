package com.solrerix.ui.core.common.ext

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

/** Shows this group while any of its children is visible and makes it gone when none is. */
fun ViewGroup.adjustVisibilityToChildren() {
    val anyChildVisible = children.any { it.visibility == View.VISIBLE }
    visibility = if (anyChildVisible) View.VISIBLE else View.GONE
}
