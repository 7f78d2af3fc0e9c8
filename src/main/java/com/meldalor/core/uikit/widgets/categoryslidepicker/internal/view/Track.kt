/*
 * Maps a pixel offset on the track to a TrackPoint; category positions are worked out from the
 * current width on each call, so results mean something only after layout, which onLayout reports
 * to the callback.
 */
package com.meldalor.core.uikit.widgets.categoryslidepicker.internal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.data.CategoryData
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.data.TrackPoint
import kotlin.math.roundToInt

/**
 * The picker's track: an ear of [earWidthPx] at each end and the categories' points spread evenly
 * between the ears' inner edges. A position on the track (from its left edge) is a [TrackPoint]: the
 * category's exactly, or between two, targeting the nearer.
 */
internal class Track @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    interface Callback {
        fun onTrackLaidOut()
    }

    var callback: Callback? = null

    /**
     * 12 dp in pixels, rounded: at density 2.75 it is 33.
     */
    val earWidthPx: Int = (12 * resources.displayMetrics.density).roundToInt()

    private var categories: List<CategoryData> = emptyList()

    fun updateCategories(categories: List<CategoryData>) {
        this.categories = categories
    }

    fun getTrackPoint(trackPointPosition: Int): TrackPoint {
        val positions = categoryPositions()
        // Offsets beyond the first or last point clamp onto it and come back as Exact. For
        // example, width 224, ears of 12 and three categories give points 12, 112 and 212; offset
        // 150 lies 38% of the way from 112, so it targets 112, while 170, at 58%, targets 212.
        val position = trackPointPosition.coerceIn(positions.first(), positions.last())
        val exact = positions.indexOf(position)
        if (exact >= 0) return TrackPoint.Exact(position, categories[exact].category)
        val start = positions.indexOfLast { it < position }
        val percent = (position - positions[start]).toFloat() / (positions[start + 1] - positions[start])
        val target = if (percent < 0.5f) start else start + 1
        return TrackPoint.Intermediary(
            targetingTrackPosition = positions[target],
            targetingCategory = categories[target].category,
            categoryStart = categories[start].category,
            categoryEnd = categories[start + 1].category,
            percent = percent,
        )
    }

    private fun categoryPositions(): List<Int> {
        val inner = width - earWidthPx * 2
        // Fewer than two categories leave one point at the left ear's edge; otherwise integer
        // division spreads them, so an inner width of 201 over three gives 12, 112 and 213.
        return if (categories.size < 2) listOf(earWidthPx)
        else categories.indices.map { earWidthPx + inner * it / (categories.size - 1) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        callback?.onTrackLaidOut()
    }
}
