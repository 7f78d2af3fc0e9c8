package com.solrerix.ui.core.common.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** Whether the view is GONE; setting true makes it GONE, false makes it VISIBLE. */
@get:JvmName("isGoneProperty")
@set:JvmName("setGoneProperty")
var View.isGone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }

fun View.isGone(): Boolean = visibility == View.GONE

/** Whether the view is VISIBLE; setting false makes it GONE. */
@get:JvmName("isVisibleProperty")
@set:JvmName("setVisibleProperty")
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

fun View.isVisible(): Boolean = visibility == View.VISIBLE

/** Whether the view is INVISIBLE; setting false makes it VISIBLE. */
@get:JvmName("isInvisibleProperty")
@set:JvmName("setInvisibleProperty")
var View.isInvisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

fun View.isInvisible(): Boolean = visibility == View.INVISIBLE

fun View.gone() {
    visibility = View.GONE
}

fun View.show() {
    visibility = View.VISIBLE
}

/** Pixels for [value] density-independent pixels, rounded. */
fun Context.dip(value: Int): Int = Math.round(value * resources.displayMetrics.density)

fun Context.dip(value: Float): Int = Math.round(value * resources.displayMetrics.density)

fun View.dip(value: Int): Int = context.dip(value)

fun View.dip(value: Float): Int = context.dip(value)

@JvmName("dipOfContext")
fun dip(context: Context, value: Int): Int = context.dip(value)

@JvmName("dipOfView")
fun dip(view: View, value: Int): Int = view.context.dip(value)

/** Density-independent pixels for [value] pixels. */
fun Context.pxToDip(value: Int): Float = value / resources.displayMetrics.density

fun View.setBackgroundColorAttr(@AttrRes attrRes: Int) {
    setBackgroundColor(context.getColorAttr(attrRes))
}

fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/** Hides the keyboard from the focused view, or from the window when nothing has focus. */
fun Activity.hideKeyboard() {
    (currentFocus ?: window?.decorView)?.hideKeyboard()
}

@JvmName("hideKeyboardOfActivity")
fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

@JvmName("hideKeyboardOfView")
fun hideKeyboard(view: View) = view.hideKeyboard()

/** Focuses the view and shows the keyboard for it, after [delayMillis] when given. */
fun View.showKeyboard(delayMillis: Long = 0L) {
    postDelayed({
        requestFocus()
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, delayMillis)
}

/** Sets the behavior of this child of a CoordinatorLayout. */
fun View.setCoordinatorBehavior(behavior: CoordinatorLayout.Behavior<*>) {
    (layoutParams as CoordinatorLayout.LayoutParams).behavior = behavior
}
