package com.meldalor.core.impl.fon.ui

import android.animation.ValueAnimator
import android.view.View

/**
 * Keeps the bottom padding of [bottomContainer] (a list, say) equal to the height of the visible
 * [bottomStickyContainers] (widgets stuck to the bottom of [contentView] over it), so its last
 * items can be scrolled clear of them. The padding follows every layout of the screen.
 */
class ContentViewPaddingUpdater(
    contentView: View,
    private val bottomContainer: View,
    private val bottomStickyContainers: List<View>,
) {
    init {
        contentView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
        bottomStickyContainers.forEach { sticky ->
            sticky.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> update() }
        }
        update()
    }

    /**
     * Sets the top padding of [bottomContainer] to the height of the visible [headers] (widgets over
     * its top), once they are laid out; [animate] slides it there.
     */
    fun updateTopPadding(headers: List<View>, animate: Boolean) {
        bottomContainer.post {
            val top = headers.filter { it.visibility == View.VISIBLE }.sumOf { it.height }
            if (animate) {
                ValueAnimator.ofInt(bottomContainer.paddingTop, top).apply {
                    addUpdateListener { setTopPadding(it.animatedValue as Int) }
                }.start()
            } else {
                setTopPadding(top)
            }
        }
    }

    private fun setTopPadding(top: Int) {
        bottomContainer.setPadding(bottomContainer.paddingLeft, top, bottomContainer.paddingRight, bottomContainer.paddingBottom)
    }

    private fun update() {
        val bottom = bottomStickyContainers
            .filter { it.visibility == View.VISIBLE }
            .sumOf { it.height }
        if (bottomContainer.paddingBottom != bottom) {
            bottomContainer.setPadding(
                bottomContainer.paddingLeft,
                bottomContainer.paddingTop,
                bottomContainer.paddingRight,
                bottom,
            )
        }
    }
}
