package com.meldalor.event.api.domain.model.matchcenter

/** A running time-out of the match (its remaining seconds), or none. */
sealed class MatchCenterTimeoutData {
    data class Timer(val duration: Int) : MatchCenterTimeoutData()

    object Empty : MatchCenterTimeoutData()
}
