package com.solrerix.ui.core.common.ext

import android.view.View
import android.view.ViewGroup

/** Enables or disables the view and every view under it. */
fun View.setViewTreeIsEnabled(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).setViewTreeIsEnabled(isEnabled)
    }
}
