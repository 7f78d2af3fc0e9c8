package com.solrerix.ui.core.common.ext

import android.view.View

/** Moves the focus to this view at once and shows the keyboard for it. */
fun View.requestFocusAndShowKeyboard() {
    requestFocus()
    showKeyboard()
}

/** Adds [listener] to the view's focus changes, after the listener it already has. */
fun View.addOnFocusChangeListener(listener: (View?, Boolean) -> Unit) {
    val previous = onFocusChangeListener
    setOnFocusChangeListener { view, hasFocus ->
        previous?.onFocusChange(view, hasFocus)
        listener(view, hasFocus)
    }
}
