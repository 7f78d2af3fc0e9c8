package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard of the activity's focused view (the window's when nothing has focus). */
internal fun Activity.hideKeyboard() {
    val token = (currentFocus ?: window?.decorView)?.windowToken ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(token, 0)
}
