package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupPlayOffDetails
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload

/** Contract for the world cup's play-off in full: its rounds, the round chosen by chip or by scroll, and a match's screen. */
interface IWorldCupPlayOffDetailsViewModel : IViewModel, IFooterVMDelegate {

    val state: LiveData<WorldCupPlayOffDetails>
    val routingEvent: LiveData<BaseScreenPayload>

    fun selectPage(filterItemVO: WorldCupOverviewFilterItemVO)
    fun selectPage(firstPosition: Int, lastPosition: Int)
    fun selectEvent(event: WorldCupPlayOffEventVO)
}
