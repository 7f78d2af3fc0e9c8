package com.meldalor.core.api.ui.behavior

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/** A CoordinatorLayout behavior whose dependency checks can be extended from outside. */
interface IBehaviorActionListener {
    var layoutDependsOnCallback: (parent: CoordinatorLayout, child: View, dependency: View) -> Boolean
    var onDependentViewChangedCallback: (parent: CoordinatorLayout, child: View, dependency: View) -> Boolean
}
