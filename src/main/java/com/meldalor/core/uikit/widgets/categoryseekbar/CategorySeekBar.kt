/*
 * Turns a list of categories into views placed by hand: setCategories adds a title TextView and a
 * point View per category, and onMeasure and onLayout split the track's width into equal slots,
 * centring the points on the track and placing the titles below it. Touches are sorted into taps
 * and drags for Glue, which also holds the selection listeners and hears onLaidOut after each
 * layout that has categories.
 */
package com.meldalor.core.uikit.widgets.categoryseekbar

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meldalor.core.uikit.widgets.categoryseekbar.internal.CategoryData
import com.meldalor.core.uikit.widgets.categoryseekbar.internal.Glue
import com.meldalor.core.uikit.widgets.databinding.VCategorySeekBarBinding
import kotlin.math.abs

/**
 * A track with one point per category, spread evenly, and their titles under it; a thumb that is
 * dragged or tapped onto the track settles on the nearest category and tells the listeners.
 */
class CategorySeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    data class Category(val id: Int, val title: CharSequence)

    fun interface OnCategorySelectedListener {
        fun onCategorySelected(category: Category)
    }

    private val binding = VCategorySeekBarBinding.inflate(LayoutInflater.from(context), this)
    private val glue = Glue(binding.track, binding.thumb)
    private var categoryData: List<CategoryData> = listOf()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var isScrolling = false

    fun addOnCategorySelectedListener(listener: OnCategorySelectedListener) {
        glue.callbacks.add(listener)
    }

    /** Shows [categories] with [selected] chosen (null: the first). */
    fun setCategories(categories: List<Category>, selected: Category?) {
        // Drops the previous categories' views so repeated calls don't stack titles and points.
        categoryData.forEach { removeView(it.tv); removeView(it.trackPoint) }
        // Points go in at index 0 so they are drawn beneath the track and thumb, while titles go
        // last.
        categoryData = categories.map { category ->
            CategoryData(
                category = category,
                tv = TextView(context).apply { text = category.title; gravity = Gravity.CENTER },
                trackPoint = View(context),
            ).also { addView(it.trackPoint, 0); addView(it.tv) }
        }
        glue.updateCategories(categoryData)
        // Matched by data class equality, so id and title must both agree; no match passes null to
        // Glue.
        glue.setupCategoryData(categoryData.firstOrNull { it.category == selected })
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val trackWidth = binding.track.measuredWidth
        val count = categoryData.size
        // Integer slots add up to exactly trackWidth: 100 px over 3 categories gives 33, 33 and
        // 34. An empty list never runs the lambda, so nothing is divided by zero and 0 is added.
        val titleHeight = categoryData.withIndex().maxOfOrNull { (index, data) ->
            val slotWidth = trackWidth * (index + 1) / count - trackWidth * index / count
            data.tv.measure(MeasureSpec.makeMeasureSpec(slotWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            data.tv.measuredHeight
        } ?: 0
        setMeasuredDimension(measuredWidth, measuredHeight + titleHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val track = binding.track
        val count = categoryData.size
        categoryData.forEachIndexed { index, data ->
            val slotLeft = track.left + track.width * index / count
            val slotRight = track.left + track.width * (index + 1) / count
            val center = (slotLeft + slotRight) / 2
            // Each point is a square of the track's height centred in its slot; the % 2 keeps odd
            // heights whole, so a height of 5 spans center-2 to center+3.
            data.trackPoint.layout(center - track.height / 2, track.top, center + track.height / 2 + track.height % 2, track.bottom)
            // Titles start below whichever of track and thumb reaches lower, so the thumb never
            // covers them.
            val titleTop = maxOf(track.bottom, binding.thumb.bottom)
            data.tv.measure(
                MeasureSpec.makeMeasureSpec(slotRight - slotLeft, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            data.tv.layout(slotLeft, titleTop, slotRight, titleTop + data.tv.measuredHeight)
        }
        if (count > 0) glue.onLaidOut()
    }

    override fun onDetachedFromWindow() {
        glue.cancelAllRunningAnimations()
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the whole gesture to the parent.
        if (!isEnabled || categoryData.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                isScrolling = false
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // With a slop of 8 and a down at 100, a move to 105 may still be a tap, while one
                // to 109 starts a drag that is reported from downX.
                if (!isScrolling && abs(event.x - downX) > touchSlop) {
                    isScrolling = true
                    glue.onManualScrollStarted(downX)
                }
                if (isScrolling) glue.onManualScrollPositionChanged(downX, event.x)
            }
            // An up that never crossed the slop is a tap at the up position; a cancel ends a drag
            // but is never a tap.
            MotionEvent.ACTION_UP -> if (isScrolling) glue.onManualScrollFinished() else glue.onSingleTapUp(event.x)
            MotionEvent.ACTION_CANCEL -> if (isScrolling) glue.onManualScrollFinished()
        }
        return true
    }
}
