/*
 * Keeps one TextView in step with the track: it shows the title of the category a TrackPoint
 * targets, turns it visible or invisible (keeping its space in layout), and gives a fade
 * transition aimed at that view alone.
 */
package com.meldalor.core.uikit.widgets.categoryslidepicker.internal.manager

import android.view.View
import android.widget.TextView
import androidx.transition.Fade
import androidx.transition.Transition
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.data.TrackPoint

/** The title over the picker's track: the category the thumb targets, shown with the track. */
internal class CategoryTitlesManager(private val titleTv: TextView) {

    interface Callback {
        fun onCategoriesUpdated()
    }

    fun onTrackPointUpdated(trackPoint: TrackPoint) {
        titleTv.text = trackPoint.targetingCategory.title
    }

    fun showTitles() {
        titleTv.visibility = View.VISIBLE
    }

    fun hideTitles() {
        titleTv.visibility = View.INVISIBLE
    }

    fun createTransition(): Transition = Fade().addTarget(titleTv)
}
