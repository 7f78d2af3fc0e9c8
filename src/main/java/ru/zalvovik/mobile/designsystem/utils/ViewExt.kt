package ru.zalvovik.mobile.designsystem.utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Focuses the view and asks the input method to show the keyboard for it.
 */
internal fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.run {
        requestFocus()
        showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
    }
}
