package com.meldalor.core.commons.ui.menu

import android.graphics.PorterDuff

/**
 * A custom view of a toolbar menu item that takes the toolbar's tint like the plain icons do.
 */
interface IActionView {

    fun setColorFilter(color: Int, mode: PorterDuff.Mode)
}
