package com.solrerix.ui.core.common.ext

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * Widens the touch area of this view by [extra] pixels on each side, through a touch delegate on
 * [parent] (set once the view is laid out, as its bounds are known only then).
 */
fun View.increaseHitRect(extra: Int, parent: View) {
    parent.post {
        val rect = Rect()
        getHitRect(rect)
        var ancestor = this.parent as? View
        while (ancestor != null && ancestor !== parent) {
            rect.offset(ancestor.left, ancestor.top)
            ancestor = ancestor.parent as? View
        }
        rect.inset(-extra, -extra)
        parent.touchDelegate = TouchDelegate(rect, this)
    }
}
