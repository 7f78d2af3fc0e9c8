package com.solrerix.ui.core.common.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.tabs.TabLayout

/**
 * Shows the keyboard for this view after [delayMillis] without asking for focus again: for views
 * that already got focus (called from their focus listeners).
 */
fun View.showKeyboardWithoutFocus(delayMillis: Long = 0L) {
    postDelayed({
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, delayMillis)
}

/**
 * Runs [action] (a selection made by the code) with the [triggering] listener taken off, so the
 * listener hears only the user's selections; it is added back afterwards.
 */
fun TabLayout.executeWithTriggering(triggering: TabLayout.OnTabSelectedListener, action: () -> Unit) {
    removeOnTabSelectedListener(triggering)
    try {
        action()
    } finally {
        addOnTabSelectedListener(triggering)
    }
}
