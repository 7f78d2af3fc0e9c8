package com.meldalor.top.commons.domain.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import javax.inject.Inject

/** The live filter kept in memory for the app's lifetime; it starts off. */
class FilterStateRepository @Inject constructor() : IFilterStateRepository {

    private val rxLiveFilterEnabled = BehaviorRelay.createDefault(false)

    override fun getRxLiveFilterEnabled(): Observable<Boolean> = rxLiveFilterEnabled

    override fun getRxLiveFilterEnabledValue(): Boolean = rxLiveFilterEnabled.value ?: false

    override fun reverseValueInRxLiveFilter() {
        rxLiveFilterEnabled.accept(!getRxLiveFilterEnabledValue())
    }
}
