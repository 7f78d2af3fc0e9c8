package com.solrerix.worldcup.impl.fon.ui.delegate

import androidx.lifecycle.LiveData
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.meldalor.core.api.ui.vo.IViewObject
import io.reactivex.Observable

/** The world cup screen's overview block: schedule, group stage or play-off, with its mode selector and filters. */
interface IWorldCupOverviewVMDelegate {
    val rxOverviewState: Observable<List<IViewObject>>
    val selectedGroupStage: LiveData<Int>

    fun selectOverviewType(mode: WorldCupOverviewType)
    fun selectFilter(filterItemVO: WorldCupOverviewFilterItemVO)
}
