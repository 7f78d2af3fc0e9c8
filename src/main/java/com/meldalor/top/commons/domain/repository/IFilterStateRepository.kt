package com.meldalor.top.commons.domain.repository

import io.reactivex.Observable

/** Whether the top screen shows live events only (the live filter). */
interface IFilterStateRepository {

    fun getRxLiveFilterEnabled(): Observable<Boolean>

    /** The current state without subscribing. */
    fun getRxLiveFilterEnabledValue(): Boolean

    /** Turns the live filter on when it is off, and off when it is on. */
    fun reverseValueInRxLiveFilter()
}
