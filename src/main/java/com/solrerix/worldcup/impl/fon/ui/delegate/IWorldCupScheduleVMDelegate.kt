package com.solrerix.worldcup.impl.fon.ui.delegate

import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.meldalor.core.api.ui.vo.IViewObject
import io.reactivex.Observable

/** The schedule's events by the selected market, short (overview) or full (details). */
interface IWorldCupScheduleVMDelegate {
    val rxEventsState: Observable<IViewObject>
    val rxFullEventsState: Observable<IViewObject>

    fun selectMarket(filter: WorldCupOverviewFilterType.Schedule)
}
