package com.meldalor.core.impl.fon.ui.widget.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.ContentViewCallback
import com.meldalor.core.impl.fon.R

/**
 * A one-line message bar at the bottom of the screen (a snackbar with only a text), shown for
 * [duration] in the snackbar's terms.
 */
class TextBottomBar private constructor(
    parent: ViewGroup,
    content: View,
    callback: ContentViewCallback
) : BaseTransientBottomBar<TextBottomBar>(parent, content, callback) {

    /** A click on the bar runs [listener]; the bar stays until its time is up. */
    fun setOnClickListener(listener: View.OnClickListener): TextBottomBar {
        view.setOnClickListener(listener)
        return this
    }

    companion object {
        /** A bar with [text] over the nearest coordinator or content frame above [view]. */
        @JvmStatic
        fun make(view: View, text: CharSequence, duration: Int): TextBottomBar {
            val parent = findParent(view)
                ?: throw IllegalArgumentException("No suitable parent found from the given view.")
            val content = LayoutInflater.from(parent.context).inflate(R.layout.w_text_bottom_bar, parent, false)
            content.findViewById<TextView>(R.id.text_bottom_bar_text).text = text
            val callback = object : ContentViewCallback {
                override fun animateContentIn(delay: Int, duration: Int) = Unit
                override fun animateContentOut(delay: Int, duration: Int) = Unit
            }
            return TextBottomBar(parent, content, callback).apply {
                // The bar draws its own background, so the host's frame is left bare.
                view.setBackgroundColor(0)
                view.setPadding(0, 0, 0, 0)
                setDuration(duration)
            }
        }

        private fun findParent(view: View): ViewGroup? {
            var current: View? = view
            var fallback: ViewGroup? = null
            while (current != null) {
                if (current is CoordinatorLayout) return current
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) return current
                    fallback = current
                }
                current = current.parent as? View
            }
            return fallback
        }
    }
}
