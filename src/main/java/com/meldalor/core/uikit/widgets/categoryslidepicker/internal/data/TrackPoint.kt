/*
 * Models a point on the picker track as a sealed hierarchy: either exactly on one category or
 * between a start and end category, with a percent.
 */
package com.meldalor.core.uikit.widgets.categoryslidepicker.internal.data

import com.meldalor.core.uikit.widgets.categoryslidepicker.Category

internal sealed class TrackPoint {
    abstract val targetingTrackPosition: Int
    abstract val targetingCategory: Category

    data class Exact(
        override val targetingTrackPosition: Int,
        override val targetingCategory: Category
    ) : TrackPoint()

    /**
     * Carries both bounding categories and a percent along with the targeted category and
     * position; data class equality compares all five values.
     */
    data class Intermediary(
        override val targetingTrackPosition: Int,
        override val targetingCategory: Category,
        val categoryStart: Category,
        val categoryEnd: Category,
        val percent: Float
    ) : TrackPoint()
}
