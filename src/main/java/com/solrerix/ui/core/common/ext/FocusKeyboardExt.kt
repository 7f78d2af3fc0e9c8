package com.solrerix.ui.core.common.ext

import android.view.View

/** Moves the focus to this view at once and shows the keyboard for it. */
fun View.requestFocusAndShowKeyboard() {
    requestFocus()
    showKeyboard()
}
