/*
 * Clears focus in this view group and hides the soft keyboard for its window, doing nothing if no
 * input method manager is returned.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

internal fun ViewGroup.hideKeyboard() {
    clearFocus()
    val h = context.getSystemService(Context.INPUT_METHOD_SERVICE)
            as InputMethodManager?
    h?.hideSoftInputFromWindow(this.windowToken, 0)
}
