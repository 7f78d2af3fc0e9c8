/*
 * Declares what the full schedule screen reads and calls: one state object, plus the update timer
 * and screen routes to observe, and the actions that taps call. scheduleModels binds event taps to
 * selectEvent and quote taps to selectQuote, and filterSelectionListener binds chips to
 * selectFilter.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.line.impl.fon.ui.delegate.ILineBottomSheetBetVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

/** Contract for the world cup's full schedule: its state, the market chips, events and quotes. */
interface IWorldCupScheduleDetailsViewModel : IViewModel, IUnauthorizedControlsVMDelegate, IFooterVMDelegate,
    ILineBottomSheetBetVMDelegate {

    /**
     * A single view object for the whole screen, not a row list.
     */
    val state: LiveData<IViewObject>
    val updateInterval: LiveData<TimerIndicatorInfo>
    val routingEvent: LiveData<BaseScreenPayload>

    fun selectOverviewType(mode: WorldCupOverviewType)
    fun selectFilter(filterItemVO: WorldCupOverviewFilterItemVO)
    fun selectEvent(eventID: Int)
    fun selectQuote(quote: Quote)
}
