package com.meldalor.core.commons.ui.listener

/**
 * Told how far (in pixels, downwards positive) the content next to a view has scrolled.
 */
interface IOrdinateDeltaScrollListener {
    fun onOrdinateDelta(delta: Int)
}
