/*
 * Extension helpers for views: soft keyboard control, a themed touch-feedback background, padding
 * with zero defaults, and text from a TextResource.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

internal fun View.hideKeyboard() {
    // A null InputMethodManager turns the call into a no-op. The window token is null before the
    // view is attached.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

internal fun View.focusAndHideKeyboard() {
    // Focus is requested before hiding, so the view keeps focus while the keyboard closes.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

internal fun View.setSelectableBackground() {
    val outValue = TypedValue()
    // resolveRefs is true so resourceId points at the drawable the current theme uses for
    // selectableItemBackground.
    context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
    setBackgroundResource(outValue.resourceId)
}

internal fun View.showKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.run {
        // InputMethodManager has no requestFocus, so this call focuses the view, which
        // showSoftInput needs to have focus.
        requestFocus()
        showSoftInput(this@showKeyboard, InputMethodManager.SHOW_IMPLICIT)
    }
}

/**
 * Omitted sides become 0 rather than keeping their current padding, so setPadding(top = 8) also
 * clears left, right and bottom. In the body, member functions win over extensions, so the call
 * reaches View's own setPadding and does not recurse.
 */
internal fun View.setPadding(
    left: Int = 0,
    top: Int = 0,
    right: Int = 0,
    bottom: Int = 0
) = setPadding(left, top, right, bottom)

internal fun TextView.setTextFromResource(resource: TextResource) {
    when (resource) {
        is TextResource.Text -> text = resource.value
        is TextResource.Resource -> setText(resource.value)
    }
}
