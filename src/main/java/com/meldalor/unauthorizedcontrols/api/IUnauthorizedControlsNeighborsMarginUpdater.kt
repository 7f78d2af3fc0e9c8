package com.meldalor.unauthorizedcontrols.api

import android.view.View

/**
 * Keeps the given views clear of the unauthorized controls by setting their bottom margin to the
 * controls' height.
 */
interface IUnauthorizedControlsNeighborsMarginUpdater {
    fun setUpdatableViews(views: List<View>)
}
