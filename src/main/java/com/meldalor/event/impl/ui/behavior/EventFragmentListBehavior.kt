/*
 * Places a ViewPager2 in a CoordinatorLayout directly below an EventHeaderWidget sibling.
 * Measuring and layout both look for that header among the pager's dependencies. If they find it,
 * the pager gets the parent height minus the header height and starts at the header's bottom. If
 * not, the base behaviour runs. Two replaceable callbacks, both false by default, add dependency
 * rules and change reactions.
 */
package com.meldalor.event.impl.ui.behavior

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import androidx.viewpager2.widget.ViewPager2
import com.meldalor.core.api.ui.behavior.IBehaviorActionListener
import com.meldalor.event.impl.ui.widget.eventheader.EventHeaderWidget

class EventFragmentListBehavior : CoordinatorLayout.Behavior<ViewPager2>(), IBehaviorActionListener {

    /**
     * Scratch frame the pager may occupy, reused on every layout pass as input to
     * GravityCompat.apply.
     */
    private val clearRect1 = Rect()
    /**
     * Receives the gravity-resolved bounds the pager is finally laid out in.
     */
    private val clearRect2 = Rect()

    /**
     * OR-ed with the header check in layoutDependsOn, so callers can add dependencies without
     * subclassing.
     */
    override var layoutDependsOnCallback: (parent: CoordinatorLayout, child: View, dependency: View) -> Boolean = { _, _, _ -> false }

    override var onDependentViewChangedCallback: (parent: CoordinatorLayout, child: View, dependency: View) -> Boolean = { _, _, _ -> false }

    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: ViewPager2,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ): Boolean = findHeaderDependency(parent.getDependencies(child))
        ?.let {
            var height = View.MeasureSpec.getSize(parentHeightMeasureSpec)

            // If the spec carries no positive size, use the parent's current height. For example,
            // parent 1000 and header 200 measure the pager at exactly 800.
            if (height <= 0) {
                height = parent.height
            }

            // The list fills the height left below the event header.
            parent.onMeasureChild(
                child,
                parentWidthMeasureSpec,
                widthUsed,
                View.MeasureSpec.makeMeasureSpec(height - it.measuredHeight, View.MeasureSpec.EXACTLY),
                heightUsed
            )
            // True tells CoordinatorLayout the child is measured, so it skips its own measuring.
            true
        }
        ?: super.onMeasureChild(
            parent,
            child,
            parentWidthMeasureSpec,
            widthUsed,
            parentHeightMeasureSpec,
            heightUsed
        )

    override fun onLayoutChild(parent: CoordinatorLayout, child: ViewPager2, layoutDirection: Int): Boolean =
        findHeaderDependency(parent.getDependencies(child))
            ?.let {
                val layoutParams = child.layoutParams as CoordinatorLayout.LayoutParams

                // The frame starts at the header's bottom, and its bottom edge adds it.bottom to
                // keep the full padded height. Header bottom 200 in parent 1000 gives a frame of
                // 200..1200.
                clearRect1.set(
                    parent.paddingLeft + layoutParams.leftMargin,
                    it.bottom + layoutParams.topMargin,
                    parent.width - parent.paddingRight - layoutParams.rightMargin,
                    parent.height - parent.paddingBottom - layoutParams.bottomMargin + it.bottom
                )

                // Fits the measured pager inside clearRect1 by gravity and writes the result to
                // clearRect2, mirroring START and END for RTL.
                GravityCompat.apply(
                    resolveGravity(layoutParams.gravity),
                    child.measuredWidth,
                    child.measuredHeight,
                    clearRect1,
                    clearRect2,
                    layoutDirection
                )

                child.layout(clearRect2.left, clearRect2.top, clearRect2.right, clearRect2.bottom)
                true
            }
            ?: super.onLayoutChild(parent, child, layoutDirection)

    /**
     * Declaring the header a dependency makes getDependencies return it and lays the header out
     * before the pager.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: ViewPager2, dependency: View): Boolean =
        dependency is EventHeaderWidget || layoutDependsOnCallback.invoke(parent, child, dependency) || super.layoutDependsOn(parent, child, dependency)

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: ViewPager2, dependency: View): Boolean =
        onDependentViewChangedCallback.invoke(parent, child, dependency) || super.onDependentViewChanged(parent, child, dependency)

    private fun findHeaderDependency(views: List<View>): View? = views
        .find { it is EventHeaderWidget }

    /**
     * No gravity resolves to top-start of the frame.
     */
    private fun resolveGravity(gravity: Int): Int = if (gravity == Gravity.NO_GRAVITY) {
        GravityCompat.START or Gravity.TOP
    } else {
        gravity
    }
}
