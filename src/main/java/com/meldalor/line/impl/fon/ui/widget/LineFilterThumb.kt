/*
 * Draws a filter button as a FrameLayout holding a centered ImageView and a full-size TextView,
 * and shows only one of them at a time. Callers pass a LineFilterFactory.Data and an isFinal flag
 * to selectFilter. updateState then picks the background and tint, and shows either the Upcoming
 * name as text or an icon for Live and every other case. Icon and text changes run a
 * shrink-and-fade pulse that swaps the content at its lowest point. Both share the single
 * currentAnimator slot, so starting one cancels whichever is running.
 */
package com.meldalor.line.impl.fon.ui.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat

import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setScaleXY
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.line.commons.ui.filter.LineFilterFactory
import com.meldalor.line.impl.fon.R
import com.google.android.material.textview.MaterialTextView

class LineFilterThumb @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * The icon and the text sit in the same frame, and updateState keeps one of them hidden so
     * they never overlap.
     */
    private val iv = ImageView(context)
    private val tv: TextView = MaterialTextView(context)

    /**
     * Holds the running AnimatorSet. Its onAnimationStart sets this field, and its end or cancel
     * clears it.
     */
    private var currentAnimator: Animator? = null
    /**
     * Starts as a no-op so onSizeChanged can call it before any callback is set. A later
     * setOnSizeChangedCallback replaces it, and only one callback is kept.
     */
    private var onSizeChangedListener: (Int, Int) -> Unit = { _, _ -> }

    private val defaultIconColor = IColorVO.Attribute(R.attr.color_grey_900_100).get(context)
    private val liveIconColor = IColorVO.Attribute(R.attr.color_bg_button_content_100).get(context)

    /**
     * Starts as ic_filter, so the init call with a null filter requests the same icon and takes
     * the branch without animation.
     */
    @DrawableRes
    private var currentIcon = R.drawable.ic_filter
    private var currentFilter: LineFilterFactory.Data? = null

    init {
        TextViewCompat.setTextAppearance(
            tv,
            R.style.LineFilterSectionThumbText
        )
        with(tv) {
            gravity = Gravity.CENTER
        }

        // The icon keeps its own size at the center, while the text fills the view and centers
        // itself by gravity.
        addView(iv, LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
        ))
        addView(tv, LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ))
        // Runs with no filter and isFinal true, which gives the default background, the default
        // tint and ic_filter set with no animation.
        updateState(currentFilter, true)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChangedListener(w, h)
    }

    fun setOnSizeChangedCallback(onSizeChangedListener: (Int, Int) -> Unit) {
        this.onSizeChangedListener = onSizeChangedListener
    }

    /**
     * The filter is stored before drawing. With isFinal false, the pressed background is shown
     * with the live tint, whatever the filter.
     */
    fun selectFilter(filter: LineFilterFactory.Data?, isFinal: Boolean) {
        currentFilter = filter
        updateState(filter, isFinal)
    }

    private fun updateState(currentFilter: LineFilterFactory.Data?, isFinal: Boolean) {
        val backgroundId: Int
        // Example: Live with isFinal true gives line_filter_thumb_value_bg and liveIconColor.
        // NoFilter or null with isFinal true gives the default background and defaultIconColor.
        // Any filter with isFinal false gives the pressed background and liveIconColor.
        val color: Int = if (isFinal) {
            if (
                currentFilter is LineFilterFactory.Data.NoFilter ||
                currentFilter == null
            ) {
                backgroundId = R.drawable.line_filter_thumb_default_bg
                defaultIconColor
            } else {
                backgroundId = R.drawable.line_filter_thumb_value_bg
                liveIconColor
            }
        } else {
            backgroundId = R.drawable.line_filter_thumb_pressed_bg
            liveIconColor
        }

        setBackgroundResource(backgroundId)

        when (currentFilter) {
            is LineFilterFactory.Data.Upcoming -> {
                val text = context.getString(currentFilter.nameResId)
                updateText(text)
                // The text color comes straight from the theme attribute. The computed color is
                // applied only in the icon branches.
                tv.setTextColorAttr(R.attr.color_bg_button_content_100)
                if (!tv.isVisible) tv.visibility = View.VISIBLE
                if (!iv.isInvisible) iv.visibility = View.INVISIBLE
            }
            is LineFilterFactory.Data.Live -> {
                // Because this when is used as a value, it must cover every EventLiveFilterInfo
                // constant. LLV reuses the video icon.
                @DrawableRes val icon = when (currentFilter.filterInfo) {
                    EventLiveFilterInfo.VIDEO -> R.drawable.ic_line_filter_video
                    EventLiveFilterInfo.MATCH_CENTER -> R.drawable.ic_line_filter_mc
                    EventLiveFilterInfo.AUDIO -> R.drawable.ic_line_filter_audio
                    EventLiveFilterInfo.STATISTICS -> R.drawable.ic_line_filter_statistics
                    EventLiveFilterInfo.LLV -> R.drawable.ic_line_filter_video
                }
                updateIcon(icon)
                // SRC_ATOP paints the color only over the drawable's opaque pixels, so the icon
                // keeps its shape but takes the tint.
                iv.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                )
                if (!tv.isInvisible) tv.visibility = View.INVISIBLE
                if (!iv.isVisible) iv.visibility = View.VISIBLE
            }
            else -> {
                // Covers NoFilter, null and any other Data subtype.
                val icon = R.drawable.ic_filter
                updateIcon(icon)
                iv.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                )
                if (!tv.isInvisible) tv.visibility = View.INVISIBLE
                if (!iv.isVisible) iv.visibility = View.VISIBLE
            }
        }
    }

    private fun updateIcon(@DrawableRes icon: Int) {
        // For the same icon, the image is set directly with no pulse, so a tint or background
        // change does not animate the icon. For a new icon, the running animator is cancelled
        // first. Its cancel listener applies the pending swap and restores alpha and scale before
        // the new pulse begins.
        if (currentIcon == icon) {
            iv.setImageResource(icon)
        } else {
            currentIcon = icon
            currentAnimator?.cancel()
            createIconAnimator(icon).start()
        }
    }

    /**
     * The icon shrinks and fades down to 0.7.
     */
    private fun createIconAnimator(@DrawableRes iconResId: Int): Animator {
        return createAnimator(iv, 0.7f) {
            iv.setImageResource(iconResId)
        }
    }

    private fun updateText(text: String) {
        // Nothing happens when the text is unchanged, so repeating the same Upcoming filter does
        // not pulse the label.
        if (tv.text != text) {
            currentAnimator?.cancel()
            createTextAnimator(text).start()
        }
    }

    private fun createTextAnimator(text: String): Animator {
        // Text dips only to 0.9, a lighter pulse than the icon's 0.7.
        return createAnimator(tv, 0.9f) {
            tv.text = text
        }
    }

    // Shrinks and fades the view down to animationBound, applies doFinally, then restores it.
    private fun <V : View> createAnimator(
        view: V,
        animationBound: Float,
        doFinally: (V) -> Unit
    ): Animator {
        // One animated value drives both alpha and scale. With a bound of 0.7, the view goes from
        // full opacity and size to 70% of each. At that point onAnimationEnd runs doFinally to
        // swap the content.
        val firstAnimator = ValueAnimator.ofFloat(1f, animationBound).apply {
            addUpdateListener {
                val alpha = it.animatedValue as Float
                view.alpha = alpha
                view.setScaleXY(alpha)
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) { doFinally(view) }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
        }
        // Mirrors the first phase back to full opacity and size, now showing the new content.
        val secondAnimator = ValueAnimator.ofFloat(animationBound, 1f).apply {
            addUpdateListener {
                val alpha = it.animatedValue as Float
                view.alpha = alpha
                view.setScaleXY(alpha)
            }
        }

        return AnimatorSet().apply {
            playSequentially(firstAnimator, secondAnimator)
            addListener(object : Animator.AnimatorListener {
                // Registers the set as current, so a later icon or text change can cancel it.
                override fun onAnimationStart(animation: Animator) {
                    currentAnimator = animation
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    // Clears the slot after a pulse finishes normally, so the next change has
                    // nothing to cancel.
                    currentAnimator = null
                }
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            // On cancel the pending content swap is still applied and alpha and scale go back to 1,
            // so an interrupted animation never leaves the old icon or text half faded or shrunk.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    currentAnimator = null
                    doFinally(view)
                    view.alpha = 1f
                    view.setScaleXY(1f)
                }
                override fun onAnimationEnd(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}
            })
            // AnimatorSet.setDuration applies to each child, so each phase lasts 75 ms and the
            // whole pulse takes 150 ms.
            duration = 75
        }
    }
}
