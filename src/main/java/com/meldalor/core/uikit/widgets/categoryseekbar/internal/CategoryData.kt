package com.meldalor.core.uikit.widgets.categoryseekbar.internal

import android.view.View
import android.widget.TextView
import com.meldalor.core.uikit.widgets.categoryseekbar.CategorySeekBar

/** A category on the seek bar with its title [tv] and its point on the track. */
internal data class CategoryData(
    val category: CategorySeekBar.Category,
    val tv: TextView,
    val trackPoint: View,
)
