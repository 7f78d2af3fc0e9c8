package com.meldalor.core.commons.ui.widget.behavior

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

/**
 * The app bar's behaviour for screens with a bottom sheet that scrolls on its own: the app bar
 * does not collapse or expand for scrolls that start in the sheet's scrolling view.
 */
class CustomAppBarLayoutBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null,
) : AppBarLayout.Behavior(context, attrs) {

    private var independentlyNestedScrollingView: View? = null

    fun setIndependentlyNestedScrollingView(view: View?) {
        independentlyNestedScrollingView = view
    }

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int,
        type: Int
    ): Boolean {
        val independent = independentlyNestedScrollingView
        if (independent != null && (target === independent || isDescendant(target, independent))) return false
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type)
    }

    private fun isDescendant(view: View, ancestor: View): Boolean {
        var parent = view.parent
        while (parent is View) {
            if (parent === ancestor) return true
            parent = parent.parent
        }
        return false
    }
}
