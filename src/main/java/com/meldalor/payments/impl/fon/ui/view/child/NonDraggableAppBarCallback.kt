/*
 * Stops the user from dragging the app bar, because canDrag returns false for any AppBarLayout.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.google.android.material.appbar.AppBarLayout

class NonDraggableAppBarCallback : AppBarLayout.Behavior.DragCallback() {
    override fun canDrag(appBarLayout: AppBarLayout) = false
}
