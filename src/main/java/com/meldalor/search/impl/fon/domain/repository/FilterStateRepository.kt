package com.meldalor.search.impl.fon.domain.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable

/** The search's live filter, off at first, kept for as long as the graph lives. */
class FilterStateRepository : IFilterStateRepository {

    private val rxLiveOnly = BehaviorRelay.createDefault(false)

    override val rxIsShowingLiveOnly: Observable<Boolean> = rxLiveOnly.hide()

    override val rxIsShowingLiveOnlyValue: Boolean
        get() = rxLiveOnly.value == true

    override fun reversValueInFxIsShowingLiveOnly() {
        rxLiveOnly.accept(!rxIsShowingLiveOnlyValue)
    }
}
