package com.solrerix.worldcup.impl.fon.ui.delegate

import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffVO
import com.meldalor.core.api.data.FallibleInstance
import io.reactivex.Observable

/** The overview's play-off: the current and the next round's pages, one of them selected. */
interface IWorldCupPlayOffVMDelegate {
    val rxPlayOffState: Observable<FallibleInstance<WorldCupPlayOffVO>>

    fun selectFilter(filter: WorldCupOverviewFilterType.PlayOff)
}
