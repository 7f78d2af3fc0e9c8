package com.meldalor.unauthorizedcontrols.api

/**
 * The view side of the sign-in and sign-up bar: the screen says whether the bar may show, and
 * its neighbours hear the height it takes (0 while hidden).
 */
interface IUnauthorizedControlsViewDelegate {
    fun setControlsVisibility(isVisible: Boolean)

    fun addControlsHeightChangeListener(listener: (Int) -> Unit)

    fun removeControlsHeightChangeListener(listener: (Int) -> Unit)
}
