package com.meldalor.core.commons.ui.contract

/**
 * A screen that may handle the back press itself.
 */
interface OnBackPressedHandler {

    /** True when the screen handled back itself; false lets its host go back. */
    fun handleBackPressed(): Boolean
}
