package com.meldalor.unauthorizedcontrols.api

/**
 * A screen that shows the sign-in / sign-up controls to signed-out users, and tells listeners the
 * height they take at the bottom (0 while hidden).
 */
interface IUnauthorizedControlsHost {
    val isCanShowUnauthorizedControls: Boolean

    fun addControlsHeightChangeListener(listener: (Int) -> Unit)

    fun removeControlsHeightChangeListener(listener: (Int) -> Unit)
}
