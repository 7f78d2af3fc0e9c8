package com.meldalor.core.impl.fon.ui

import android.view.View
import android.view.ViewTreeObserver

/**
 * Keeps [translatableView] above the widgets that rise from the bottom of [rootView] (a coupon
 * bar, a bet sheet): before each draw it is moved up by as much as the highest shown widget
 * covers it.
 */
class RelativeViewTranslator(
    rootView: View,
    private val translatableView: View,
    private val widgets: List<View>,
) : ViewTreeObserver.OnPreDrawListener {

    init {
        rootView.viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onPreDraw(): Boolean {
        val top = widgets
            .filter { it.visibility == View.VISIBLE && it.height > 0 }
            .minOfOrNull { it.top + it.translationY }
            ?: translatableView.bottom.toFloat()
        val translation = minOf(0f, top - translatableView.bottom)
        if (translatableView.translationY != translation) translatableView.translationY = translation
        return true
    }
}
