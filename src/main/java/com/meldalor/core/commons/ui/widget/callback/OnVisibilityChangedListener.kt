package com.meldalor.core.commons.ui.widget.callback

import android.view.View

/**
 * Told by a widget each time its own visibility changes (the filter bars over the lists: the
 * screens move the coupon bar beside them).
 */
interface OnVisibilityChangedListener {

    fun onVisibilityChanged(view: View, visibility: Int)
}
