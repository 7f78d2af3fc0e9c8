/*
 * Declares what the search screen's view reads from its view model and what it calls on it. State
 * flows out as LiveData, one-shot events flow out as SingleLiveEvent, and user actions come in as
 * plain calls. The bet-slip sheet, sign-in controls and footer come from the inherited delegate
 * interfaces.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import androidx.lifecycle.LiveData
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.search.impl.fon.ui.delegate.ISearchBottomSheetBetVMDelegate
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.search.impl.fon.ui.holder.SearchTargetVO
import com.meldalor.search.impl.fon.ui.vo.SearchHeaderState
import com.meldalor.search.impl.fon.ui.vo.SearchResultsState
import com.solrerix.ui.core.common.vo.IImageVO

/** The search screen: the query, its results and the recent ones, the live filter; the bet slip, sign-in bar and footer it hosts. */
interface ISearchViewModel : IViewModel, ISearchBottomSheetBetVMDelegate, IUnauthorizedControlsVMDelegate, IFooterVMDelegate {

    /** A screen to open (an event tapped). */
    val redirectPayload: SingleLiveEvent<BaseScreenPayload>
    /**
     * The LiveData members keep their latest value for a view that resubscribes. The
     * SingleLiveEvent members carry events that are meant to be acted on once.
     */
    val updateInterval: LiveData<TimerIndicatorInfo>
    val resultsState: LiveData<SearchResultsState>
    val smoothResultsUpdateDisabled: LiveData<Boolean>
    val headerState: LiveData<SearchHeaderState>
    val isShowingLiveOnly: LiveData<Boolean>
    val scrollToTopEvent: SingleLiveEvent<Unit>
    val favouriteTeamFlags: LiveData<List<IImageVO>>
    /**
     * This is a plain value, not a stream, so the view sees a change only when it reads the
     * property again.
     */
    val currentSearchText: String

    fun selectDiscipline(disciplineId: Int)
    /**
     * Takes the bare enum, the same type that SearchTargetWidget_ hands to its click listener.
     */
    fun selectSearchTarget(searchTargetVO: SearchTargetVO.SearchTarget)
    fun selectEvent(eventId: Int, prefetchInfo: EventPrefetchInfo, lineType: LineType)
    fun toggleTournament(tournamentId: Int)
    fun toggleLiveOnly()

    /** Searches [query]; [isSelected]: picked from the recent queries. */
    fun search(query: String, isSelected: Boolean)
    fun notifyOnResultsUpdated()
    fun refreshResults()
    fun selectQuote(quote: Quote)
}
