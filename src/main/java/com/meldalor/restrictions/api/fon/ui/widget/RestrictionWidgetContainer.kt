package com.meldalor.restrictions.api.fon.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * The place on a screen where the restriction agent puts its widget; the agent shows and hides
 * it, and a dismissable limitation lets the client close it.
 */
class RestrictionWidgetContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var isDismissable: Boolean = false
        private set

    fun visible(isVisible: Boolean) {
        visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setDismissable(isDismissable: Boolean) {
        this.isDismissable = isDismissable
    }
}
