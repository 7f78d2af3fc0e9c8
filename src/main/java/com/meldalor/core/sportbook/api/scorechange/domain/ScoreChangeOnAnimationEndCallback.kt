package com.meldalor.core.sportbook.api.scorechange.domain

/**
 * Told by an event row when its score-change animation has ended, with the event's id, so the
 * screen's view model can drop the change it showed.
 */
fun interface ScoreChangeOnAnimationEndCallback {

    fun onAnimationEnd(eventID: Int)
}
