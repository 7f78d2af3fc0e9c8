package com.meldalor.search.impl.fon.domain.repository

import io.reactivex.Observable

/** Whether the search shows live events only (its live filter). */
interface IFilterStateRepository {

    val rxIsShowingLiveOnly: Observable<Boolean>

    /** The current state without subscribing. */
    val rxIsShowingLiveOnlyValue: Boolean

    /** Turns the live filter on when it is off, and off when it is on. */
    fun reversValueInFxIsShowingLiveOnly()
}
