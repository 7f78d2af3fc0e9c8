/*
 * Shows a pair of ViewSwitchers, one for logos and one for texts, that a self-reposting Runnable
 * advances together on the view's message queue. Every change of content, attachment or visibility
 * goes through updateSwitching, which keeps at most one pending post and starts the cycle only
 * while the view is VISIBLE and attached.
 */
package com.meldalor.core.uikit.widgets.loader

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.meldalor.core.uikit.widgets.databinding.VAnimatedLoaderV2Binding
import com.solrerix.ui.core.common.ext.setText

/**
 * Shows the start logo and text of an [AnimatedLoaderVO], then switches between start and end
 * every [SWITCH_INTERVAL_MS] while it is attached and visible.
 */
class AnimatedLoaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = VAnimatedLoaderV2Binding.inflate(LayoutInflater.from(context), this)

    /**
     * True while a switchNext post is pending; without it a second post would run alongside the
     * first and double the rate of switching.
     */
    private var isSwitching = false
    private val switchNext = object : Runnable {
        override fun run() {
            binding.logoVs.showNext()
            binding.titleVs.showNext()
            // Reposting itself keeps the cycle going until removeCallbacks in updateSwitching
            // stops it.
            postDelayed(this, SWITCH_INTERVAL_MS)
        }
    }

    init {
        listOf(binding.logoVs, binding.titleVs).forEach { switcher ->
            switcher.inAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
            switcher.outAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out)
        }
    }

    fun setViewObject(viewObject: AnimatedLoaderVO) {
        viewObject.startLogo.into(binding.logoStartIv)
        viewObject.endLogo.into(binding.logoEndIv)
        binding.titleStartTv.setText(viewObject.startText)
        binding.titleEndTv.setText(viewObject.endText)
        binding.logoVs.displayedChild = 0
        binding.titleVs.displayedChild = 0
        // restart drops the pending post and posts anew, so new content shows its start side for a
        // full interval.
        updateSwitching(visibility, isAttachedToWindow, restart = true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updateSwitching(visibility, true)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // false is passed explicitly so switching stops as the view leaves the window.
        updateSwitching(visibility, false)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        updateSwitching(visibility, isAttachedToWindow)
    }

    private fun updateSwitching(visibility: Int, isAttached: Boolean, restart: Boolean = false) {
        val shouldSwitch = visibility == VISIBLE && isAttached
        if (isSwitching && (restart || !shouldSwitch)) {
            removeCallbacks(switchNext)
            isSwitching = false
        }
        if (shouldSwitch && !isSwitching) {
            postDelayed(switchNext, SWITCH_INTERVAL_MS)
            isSwitching = true
        }
    }

    private companion object {
        /**
         * Each side stays 1.5 s, so a full start-end-start cycle takes 3 s.
         */
        const val SWITCH_INTERVAL_MS = 1500L
    }
}
