/*
 * Declares the contract for the world cup screen's view model by merging several delegate
 * contracts with its own observable state and user actions. Views read list content, search state,
 * toolbar state, favourite team flags, the update timer, and routing and scroll requests through
 * read-only LiveData. Input flows the other way through the action methods, such as selecting
 * events, sub-events, play-off events, quotes or news items, setting the toolbar state and
 * retrying a load.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupSearchState
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupToolbarState
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupNewsVMDelegate
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupOutcomesAndEventsTableVMDelegate
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupOverviewVMDelegate
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.line.impl.fon.ui.delegate.ILineBottomSheetBetVMDelegate
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate

/**
 * Inheriting the delegate contracts means one implementing object must also satisfy the table,
 * news, overview, bet bottom sheet, footer, unauthorized controls and menu state members.
 */
interface IWorldCupWorldCupViewModel : IViewModel, IWorldCupOutcomesAndEventsTableVMDelegate, IWorldCupNewsVMDelegate,
    IWorldCupOverviewVMDelegate, ILineBottomSheetBetVMDelegate, IFooterVMDelegate, IUnauthorizedControlsVMDelegate,
    IMenuStateVMDelegate {

    val state: LiveData<List<IViewObject>>
    val searchState: LiveData<WorldCupSearchState>
    val toolbarState: LiveData<WorldCupToolbarState>
    val favouriteTeamFlags: LiveData<List<IImageVO>>
    val updateInterval: LiveData<TimerIndicatorInfo>
    /**
     * The payload type is nullable, so observers must handle null as well as a screen payload.
     */
    val routingEvent: LiveData<BaseScreenPayload?>
    /**
     * Nullable like the routing stream, so observers must skip null instead of scrolling.
     */
    val scrollToPositionEvent: LiveData<Int?>

    fun selectEvent(eventId: Int)
    /**
     * Takes the parent event id alongside the sub-event id, so both are needed to select a
     * sub-event.
     */
    fun selectSubEvent(eventId: Int, subEventId: Int)
    fun selectPlayOffEvent(event: WorldCupPlayOffEventVO)
    fun selectQuote(quote: Quote)
    fun onNewsItemClick(item: WorldCupNewsItemVO)
    fun setToolbarState(state: WorldCupToolbarState)
    /**
     * Declared without parameters, so the implementation has to retry with whatever state it
     * already holds.
     */
    fun retryLoading()
}
