package com.solrerix.ui.core.common.ext

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

/** Several touch delegates on one [view]: a touch goes to the first child delegate that takes it. */
class TouchDelegateComposite(private val view: View) : TouchDelegate(Rect(), view) {
    private val delegates = mutableListOf<TouchDelegate>()

    fun addDelegate(delegate: TouchDelegate) {
        delegates += delegate
    }

    fun clearDelegates() {
        delegates.clear()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean =
        delegates.any { delegate ->
            val x = event.x
            val y = event.y
            delegate.onTouchEvent(event).also { event.setLocation(x, y) }
        }

    /** Widens [child]'s touch area by [extra] pixels on each side once the view is laid out. */
    internal fun addHitRect(child: View, extra: Int) {
        view.post {
            val rect = Rect()
            child.getHitRect(rect)
            var ancestor = child.parent as? View
            while (ancestor != null && ancestor !== view) {
                rect.offset(ancestor.left, ancestor.top)
                ancestor = ancestor.parent as? View
            }
            rect.inset(-extra, -extra)
            addDelegate(TouchDelegate(rect, child))
        }
    }
}

/** Widens this view's touch area by [extra] pixels on each side, as one of [composite]'s delegates. */
fun View.increaseHitRect(extra: Int, composite: TouchDelegateComposite) = composite.addHitRect(this, extra)

/** The same, with [composite] installed as [parent]'s touch delegate. */
fun View.increaseHitRect(extra: Int, composite: TouchDelegateComposite, parent: View) {
    parent.touchDelegate = composite
    composite.addHitRect(this, extra)
}
