/*
 * Declares what the line screen observes and calls. LiveData streams carry the state and the
 * filter setup, single events carry navigation and settings requests, and plain methods take the
 * user's choices and taps. It also extends the bet sheet, unauthorized controls, tab bar, menu,
 * quotes bubble and footer delegate contracts, so one object serves all of them.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.core.sportbook.api.bubble.IQuotesCountBubbleVMDelegate
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.line.commons.ui.data.FetchApproach
import com.meldalor.line.commons.ui.filter.LineFilterFactory
import com.meldalor.line.impl.fon.ui.data.LineProblemStateAction
import com.meldalor.line.impl.fon.ui.data.LineState
import com.meldalor.line.impl.fon.ui.delegate.ILineBottomSheetBetVMDelegate
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.solrerix.ui.core.common.vo.IImageVO

/**
 * The line screen's view model: the line type, the auto-update timer, the screen state, the
 * filters, and the user's choices of discipline, tournament, market, filter and quote.
 */
interface ILineViewModel : IViewModel, ILineBottomSheetBetVMDelegate, IUnauthorizedControlsVMDelegate,
    ITabbarVMDelegate, IMenuStateVMDelegate, IQuotesCountBubbleVMDelegate, IFooterVMDelegate {

    val lineType: LiveData<LineType>
    val updateInterval: LiveData<TimerIndicatorInfo>
    /**
     * A LineState carries the disciplines, rows, market bar, column headers, scroll targets and
     * the selected discipline and tournament.
     */
    val state: LiveData<LineState>
    val toolbarScrollFlag: LiveData<Int>
    val availableFilters: LiveData<List<LineFilterFactory.Data>>
    val isSportFilterVisible: LiveData<Boolean>
    val isTranslationFilterVisible: LiveData<Boolean>
    val isTranslationFilterEnabled: LiveData<Boolean>
    val selectedFilter: LiveData<LineFilterFactory.Data?>
    /**
     * Single events are meant for one-time actions rather than lasting state.
     */
    val openVisualSettingsEvent: SingleLiveEvent<Unit>
    val routingEvent: SingleLiveEvent<BaseScreenPayload>
    val favouriteTeamFlags: LiveData<List<IImageVO>>

    fun fetchData(type: FetchApproach)
    fun selectLineType(lineType: LineType)
    fun selectDiscipline(disciplineID: Int)
    fun selectMarket(id: CompositeMarketID)
    /**
     * A choice made per tournament, with the same shape as the mapper's map from tournament ID to
     * special market ID.
     */
    fun selectSpecialMarket(tournamentId: Int, marketId: CompositeMarketID)
    fun selectTournament(tournamentID: Int)
    fun onEventClicked(eventID: Int)
    fun onSubEventClicked(eventID: Int, subEventID: Int)
    /**
     * Takes the same three arguments that the collapse, sub-events and table expand buttons pass
     * to the fragment.
     */
    fun onShowHideSubEventsButtonClicked(tournamentID: Int, eventID: Int, isExpanded: Boolean)
    fun onQuoteClicked(eventID: Int, subEventID: Int?, quoteId: Int)
    /**
     * A null filter matches the nullable selectedFilter above.
     */
    fun selectFilter(filter: LineFilterFactory.Data?)
    fun updateScoreChange(eventID: Int)
    fun handleLineProblemStateAction(action: LineProblemStateAction)
}
