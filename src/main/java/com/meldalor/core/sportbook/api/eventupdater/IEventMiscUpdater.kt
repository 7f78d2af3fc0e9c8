package com.meldalor.core.sportbook.api.eventupdater

import io.reactivex.Observable

/**
 * Polls the live events' scores and clocks while enabled; [rxEventMiscs] holds the last poll,
 * keyed by event id.
 */
interface IEventMiscUpdater {
    val rxEventMiscs: Observable<Map<Int, EventMisc>>

    fun toggle(isEnabled: Boolean)
}
