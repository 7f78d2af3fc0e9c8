/*
 * Runs the search screen by turning typed text into search results, suggestions, header, timer and
 * filter state for the view. Each call to search pushes a trimmed request into rxSearchText.
 * createQueriesStream debounces it, and createSearchResultsStream combines it with recent events.
 * Short input becomes suggestions built from recent queries. Longer input goes to the search
 * repository and is combined with the expanded tournaments, selected target, live-only filter,
 * recent queries, bet states and favourite disciplines. The init block subscribes to these streams
 * and mirrors the BehaviorRelays into LiveData. The public methods only push values into those
 * relays or start one-off Rx work.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.flatMapInstance
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.logo.ILogoRepository
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.commons.event.repository.ILineEventRepository
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamFlagsObservableUC
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.search.api.domain.repository.ISearchRepository
import com.meldalor.search.api.network.dto.SearchDTO
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.search.impl.fon.data.db.ISearchRecentDataSource
import com.meldalor.search.impl.fon.domain.repository.IFilterStateRepository
import com.meldalor.search.impl.fon.ui.data.SearchCompoundUpdateBundle
import com.meldalor.search.impl.fon.ui.delegate.ISearchBottomSheetBetVMDelegate
import com.meldalor.search.impl.fon.ui.delegate.SearchBottomSheetBetVMDelegate
import com.meldalor.search.impl.fon.ui.holder.SearchTargetVO
import com.meldalor.search.impl.fon.ui.viewmodel.internal.ISearchViewModelMapper
import com.meldalor.search.impl.fon.ui.viewmodel.internal.RecentEventsState
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchRequest
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchResult
import com.meldalor.search.impl.fon.ui.viewmodel.internal.SearchTarget
import com.meldalor.search.impl.fon.ui.vo.SearchHeaderState
import com.meldalor.search.impl.fon.ui.vo.SearchResultsState
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function7
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.UninitializedPropertyAccessException
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Implements ISearchViewModel and forwards the coupon bet, footer and unauthorized-controls
 * interfaces to the injected delegates. Construction throws if savedStateHandle has no
 * SearchPayload under the key "payload".
 */
class SearchViewModel @Inject internal constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    private val searchRecentDataSource: ISearchRecentDataSource,
    sponsorLogoProvider: ISponsorLogoProvider,
    favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val searchRepository: ISearchRepository,
    internal val logoRepository: ILogoRepository,
    internal val dateFormatFactory: IDateFormatFactory,
    private val lineEventRepository: ILineEventRepository,
    private val betDelegate: SearchBottomSheetBetVMDelegate,
    internal val appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo,
    internal val deviceInfo: IDeviceInfo,
    private val checkedFavouriteTeamFlagsObservableUC: ICheckedFavoriteTeamFlagsObservableUC,
    private val footerVMDelegate: IFooterVMDelegate,
    private val analyticsController: IAnalyticsController,
    private val favoriteDisciplinesUC: IFavoriteDisciplinesUC,
    internal val mapper: ISearchViewModelMapper,
    private val filterStateRepository: IFilterStateRepository,
    private val sendEventViewOpenUC: ISendEventViewOpenUC
) : BaseViewModel(scopesProvider, schedulersProvider), ISearchViewModel, ISearchBottomSheetBetVMDelegate by betDelegate,
    IFooterVMDelegate by footerVMDelegate, IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate {

    companion object {
        /**
         * Queries shorter than this never reach the search repository: they show suggestions and
         * reset the selected target instead. A query of exactly this length waits 1000 ms before
         * it is sent, and a longer one waits 500 ms.
         */
        private const val SEARCH_QUERY_MIN_LENGTH = 2
    }

    /**
     * Holds the latest request and starts empty, so currentSearchText and every combineLatest that
     * uses it have a value from the start.
     */
    private val rxSearchText = BehaviorRelay.createDefault(SearchRequest("", false))
    /**
     * Set to true in createQueriesStream for queries long enough to search. It is set back to
     * false on the UI scheduler after every result the search pipeline emits, and it feeds the
     * header state.
     */
    private val rxInProgress = BehaviorRelay.createDefault(false)
    /**
     * Holds the ids of the expanded tournaments. toggleTournament and expandTournament replace the
     * whole set instead of changing it in place.
     */
    internal val rxExpandedTournaments = BehaviorRelay.createDefault<Set<Int>>(emptySet())
    /**
     * Starts as None and is written only by selectDiscipline, which wraps the id in Optional.
     */
    private val rxSelectedDisciplineId = BehaviorRelay.createDefault<Optional<Int>>(None)
    /**
     * Starts at Events and is reset to Events whenever the query drops below the minimum length.
     */
    private val rxSelectedSearchTarget = BehaviorRelay.createDefault<SearchTarget>(SearchTarget.Events)
    /**
     * Written by two streams in init, an idle indicator for each new text and the delayed-update
     * timer, and mirrored into updateInterval.
     */
    internal val rxUpdateInterval = BehaviorRelay.createDefault(TimerIndicatorInfo(true, 0f))
    /**
     * Has no default, so nothing is saved until a completed query asks to be recorded.
     */
    private val rxRecentQuery = BehaviorRelay.create<String>()
    /**
     * Caches the favourite disciplines so that expandFirstTournamentOnQueryChanged can read the
     * latest set at once through value.
     */
    private val rxFavouriteDisciplines = BehaviorRelay.createDefault<Set<Int>>(emptySet())
    override val redirectPayload = SingleLiveEvent<BaseScreenPayload>()
    override val updateInterval = MutableLiveData<TimerIndicatorInfo>()
    /**
     * The first state shows a single sponsor loading item until the first combined results replace
     * it.
     */
    private val rxResultsState = BehaviorRelay.createDefault(
        SearchResultsState(
            targets = emptyList(),
            items = listOf(
                SponsorLoadingVO(
                    sponsorLogo = sponsorLogoProvider.nextLogo,
                    appVariant = appMetaInfo.appVariant,
                    flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                )
            ),
            shouldShowLiveOnlyToggle = false,
            requiresDelayedUpdate = false,
            couponModeBarCanBeVisible = false
        )
    )

    override val resultsState = MutableLiveData<SearchResultsState>()
    /**
     * Set to true by selectDiscipline and back to false by notifyOnResultsUpdated.
     */
    override val smoothResultsUpdateDisabled = MutableLiveData(false)
    override val headerState: MutableLiveData<SearchHeaderState> =
        MutableLiveData(SearchHeaderState(isInProgress = false, isVisible = false))

    /**
     * Seeded with the repository's current value at once. Init then updates it only when the
     * stream emits a different value.
     */
    override val isShowingLiveOnly: MutableLiveData<Boolean> =
        MutableLiveData(filterStateRepository.rxIsShowingLiveOnlyValue)

    override val scrollToTopEvent = SingleLiveEvent<Unit>()

    /**
     * Holds the query of the last results pushed to the view. Init compares each new result
     * against it to decide whether to scroll to the top.
     */
    internal var currentQuery: String? = null
    /**
     * Holds the last result delivered on the UI scheduler. selectQuote resolves events and quotes
     * from its bundle, so quote taps before the first result are only logged.
     */
    internal var currentResult: SearchResultExtras? = null

    /**
     * refreshResults pushes Unit into whatever relay this var holds at that moment.
     */
    var rxRefreshDataSignal: Relay<Unit> = PublishRelay.create()

    /**
     * Read eagerly while the object is built. Its tournamentIDs filter every repository search
     * result.
     */
    private val payload: SearchPayload = savedStateHandle.get<SearchPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${SearchPayload::class.java.canonicalName} missing")

    override val favouriteTeamFlags = MutableLiveData<List<IImageVO>>()
    
    /**
     * Never null, because rxSearchText is created with a default request.
     */
    override val currentSearchText: String
        get() = rxSearchText.value.query

    /**
     * The streams are built before anything subscribes to them. Nothing reaches the repository
     * until the combineLatest further down subscribes to rxSearchResults.
     */
    init {
        setScreen(ScreenKind.SEARCH)

        val rxQueries = createQueriesStream()
        val rxSearchResults = createSearchResultsStream(rxQueries)

        subscribeTo(favoriteDisciplinesUC.rxFavoriteDisciplines, rxFavouriteDisciplines)
        subscribeTo(rxResultsState, resultsState)
        subscribeTo(rxUpdateInterval, updateInterval)

        // Every new search text, including a repeat of the same text, pushes an idle indicator and
        // resets the timer shown.
        subscribeTo(rxSearchText.map { IdleTimerIndicator(it) }, rxUpdateInterval)
        // switchMap drops the previous branch whenever requiresDelayedUpdate changes. While it is
        // true, a timer stream runs for each distinct query. While it is false, a single stopped
        // indicator is emitted.
        subscribeTo(
            rxResultsState
                .map { it.requiresDelayedUpdate }
                .switchMap { requiresDelayedUpdate ->
                    if (requiresDelayedUpdate) {
                        // This counter is shared by QueryCounter and QueryTimerStream for the same
                        // branch. A fresh one is created each time the branch is entered again.
                        val requestCounter = Ref.IntRef()
                        // Equal mapped queries are filtered out, so repeated identical text
                        // neither bumps the counter nor restarts the timer.
                        rxSearchText
                            .map { RequestQueryMapper(it) }
                            .distinctUntilChanged()
                            .doOnNext { QueryCounter(requestCounter)(it) }
                            .switchMap { QueryTimerStream(requestCounter)(it) }
                    } else {
                        // Reports the indicator as inactive with zero progress while delayed
                        // updates are not needed.
                        Observable.just(TimerIndicatorInfo(false, 0f))
                    }
                },
            rxUpdateInterval
        )
        subscribeTo(filterStateRepository.rxIsShowingLiveOnly.distinctUntilChanged(), isShowingLiveOnly)
        // Both relays have defaults, so the header is computed at once. It is computed again
        // whenever progress or text changes.
        subscribeTo(Observable.combineLatest(
            rxInProgress,
            rxSearchText,
            BiFunction<Boolean, SearchRequest, SearchHeaderState> { inProgress, request ->
                combineHeaderState(
                    inProgress,
                    request
                )
            }
        ), headerState)

        // This subscription starts the whole search pipeline. Because rxFooterState is combined
        // in, a footer change re-emits the last results without a new search.
        Observables.combineLatest(rxSearchResults, rxFooterState)
            .subscribe { (results, footerState) ->
                val footerItems = if (footerState is FooterState.Enabled) {
                    footerState.toVoWithTopDivider()
                } else {
                    emptyList()
                }
                val state = SearchResultsState(
                    targets = results.state.targets,
                    items = results.state.items + footerItems,
                    shouldShowLiveOnlyToggle = results.state.shouldShowLiveOnlyToggle,
                    requiresDelayedUpdate = results.state.requiresDelayedUpdate,
                    couponModeBarCanBeVisible = results.state.couponModeBarCanBeVisible
                )
                // This push also feeds the requiresDelayedUpdate switch and the resultsState
                // LiveData.
                rxResultsState.accept(state)
                // The view scrolls to the top only when the query changes. Refreshes and filter
                // changes keep the scroll position: a refresh for "ab" stays put, while moving to
                // "abc" scrolls up.
                if (currentQuery != results.query) {
                    scrollToTopEvent.postValue(Unit)
                    currentQuery = results.query
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // Equal queries saved one after another are stored once. The work runs on the IO scheduler
        // and is disposed in onClearDisposables.
        rxRecentQuery
            .distinctUntilChanged()
            .switchMap { query ->
                searchRecentDataSource.addRecentQuery(query)
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .andThen(Observable.just(query))
            }
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        subscribeTo(checkedFavouriteTeamFlagsObservableUC.rxCheckedFavoriteTeamFlags, favouriteTeamFlags)
    }

    /**
     * Turns raw requests into debounced ones. switchMap drops a pending timer when newer text
     * arrives, so only text that stays unchanged for the whole delay is searched. startWith and
     * distinctUntilChanged make sure an empty request is emitted first and equal requests in a row
     * pass only once.
     */
    private fun createQueriesStream(): Observable<SearchRequest> {
        return rxSearchText
            .doOnNext { query ->
                if (query.query.length < SEARCH_QUERY_MIN_LENGTH) {
                    resetSearchTarget()
                }
            }
            .switchMap { request ->
                if (request.query.isNotEmpty()) {
                    // One-character text is still delayed, but it does not show progress, because
                    // it only produces suggestions.
                    if (request.query.length >= SEARCH_QUERY_MIN_LENGTH) {
                        rxInProgress.accept(true)
                    }
                    // Worked examples: a recent request takes 0 ms, "abc" takes 500 ms, and "ab"
                    // or "a" takes 1000 ms.
                    val debounceTime = when {
                        request.isRecent -> 0L
                        request.query.length > SEARCH_QUERY_MIN_LENGTH -> 500L
                        else -> 1000L
                    }
                    Observable.timer(debounceTime, TimeUnit.MILLISECONDS).map { RequestProvider(request)(it) }
                } else {
                    // Clearing the field passes at once, so suggestions appear without a delay.
                    Observable.just(request)
                }
            }
            .startWith(SearchRequest("", false))
            .distinctUntilChanged()
    }

    /**
     * Each distinct recent-events emission is resolved through RecentEventsStream. flatMapSingle
     * does not cancel an earlier lookup that is still running. startWith Loading lets the search
     * combineLatest emit before the first lookup finishes.
     */
    private fun createRecentEventsStream(lineEventRepository: ILineEventRepository): Observable<RecentEventsState> {
        return searchRecentDataSource.rxRecentEvents.distinctUntilChanged()
            .flatMapSingle {
                RecentEventsStream(lineEventRepository, this)(it)
            }
            .startWith(RecentEventsState.Loading)
    }

    /**
     * Produces the extras the view consumes. switchMap on the query and recent-events pair cancels
     * a stale search or suggestion stream. Afterwards, equal results are skipped and completed
     * queries may be saved as recent. Each result is mapped to extras, and an upstream error is
     * turned into one final extras item. replayingShare shares a single upstream subscription and
     * replays the last item to late subscribers.
     */
    @Suppress("ReactiveStreamsUnusedPublisher")
    private fun createSearchResultsStream(rxQueries: Observable<SearchRequest>): Observable<SearchResultExtras> {
        return Observables.combineLatest(rxQueries, createRecentEventsStream(lineEventRepository))
            .observeOn(schedulersProvider.ioScheduler)
            .switchMap { (request, eventsState) ->
                when {
                    // Below two characters, suggestions are rebuilt whenever the recent queries
                    // change, and the expanded tournaments are handled by
                    // ExpandedTournamentsReset.
                    request.query.length < SEARCH_QUERY_MIN_LENGTH ->
                        searchRecentDataSource.rxRecentQueries
                            .distinctUntilChanged()
                            .map { SuggestionsMapper(this, eventsState)(it) }
                            .doOnNext { ExpandedTournamentsReset(this)(it) }

                    else -> {
                        // Read once for each query that reaches the repository.
                        val tournamentIDs = payload.tournamentIDs

                        // Runs the repository search, filters it by the payload tournaments, then
                        // adds logos. doOnSubscribe runs on every subscription, including those
                        // started by repeatWhen.
                        searchRepository
                            .search(request.query)
                            .map { TournamentIdsFilter(tournamentIDs)(it) }
                            .flatMapInstance { SearchWithLogosMapper(this)(it) }
                            .doAfterSuccess { SmoothResultsUpdateDisabler(this)(it) }
                            .toObservable()
                            .doOnSubscribe { RxUpdateIntervalReset(this)(it) }
                            .repeatWhen { RefreshSignalSource(this)(it) }
                            .subscribeOn(schedulersProvider.ioScheduler)
                            .let { results ->
                                Observable.combineLatest(
                                    results,
                                    rxExpandedTournaments,
                                    rxSelectedSearchTarget.distinctUntilChanged(),
                                    filterStateRepository.rxIsShowingLiveOnly,
                                    searchRecentDataSource.rxRecentQueries.distinctUntilChanged(),
                                    betDelegate.betUC.rxItemStates,
                                    rxFavouriteDisciplines,
                                    SearchResultsCombiner<FallibleInstance<Pair<SearchDTO, Map<Int, TeamLogo>>>, Set<Int>, SearchTarget, Boolean, List<String>, Map<CompositeQuoteID, QuoteState>, Set<Int>,
                                        SearchResult>(request, this, eventsState)
                                )
                            }
                    }
                }
            }
            .distinctUntilChanged()
            .subscribeOn(schedulersProvider.computationScheduler)
            .doOnNext { searchResult ->
                when (searchResult) {
                    is SearchResult.QueryCompleted -> {
                        // Only results flagged for saving are passed to rxRecentQuery.
                        if (searchResult.shouldSaveToRecent) {
                            rxRecentQuery.accept(searchResult.query)
                        }
                    }
                    else -> {}
                }
            }
            .map { SearchResultExtrasMapper(it) }
            .onErrorReturn { ErrorExtrasMapper(it) }
            .observeOn(schedulersProvider.uiScheduler)
            .doOnNext { rxInProgress.accept(false) }
            .doOnNext { currentResult = it }
            .replayingShare()
    }

    /**
     * Builds the tournament list with the current live-only flag and favourite disciplines, then
     * expands the first entry. An empty list changes nothing, and tournaments already expanded
     * stay expanded.
     */
    internal fun expandFirstTournamentOnQueryChanged(searchResultInstance: FallibleInstance<SearchDTO>) {
        mapper.createTournaments(
            searchResultInstance,
            filterStateRepository.rxIsShowingLiveOnlyValue,
            rxFavouriteDisciplines.value
        ).getOrNull(0)?.let {
            expandTournament(it)
        }
    }

    /**
     * Publishes a new copy of the set, so subscribers get a fresh value. An id that is already
     * present produces an equal set that is still emitted.
     */
    private fun expandTournament(tournamentId: Int) {
        rxExpandedTournaments.value.toMutableSet()
            .apply { add(tournamentId) }
            .let { rxExpandedTournaments.accept(it) }
    }

    /**
     * Called from createQueriesStream whenever the text is shorter than the minimum length.
     */
    private fun resetSearchTarget() {
        rxSelectedSearchTarget.accept(SearchTarget.Events)
    }

    /**
     * The mapper picks the target from the results, the live-only flag and the current selection.
     * The result is pushed even when unchanged, because the search combine filters repeats with
     * distinctUntilChanged.
     */
    internal fun updateActualSearchTarget(searchResultInstance: FallibleInstance<SearchDTO>) {
        val result = mapper.findSelectedSearchTarget(
            searchResultInstance,
            filterStateRepository.rxIsShowingLiveOnlyValue,
            rxSelectedSearchTarget.value
        )
        rxSelectedSearchTarget.accept(result)
    }

    /**
     * The view model is updated before the relay, so observers already see smooth updates disabled
     * when the new discipline arrives.
     */
    override fun selectDiscipline(disciplineId: Int) {
        smoothResultsUpdateDisabled.value = true
        rxSelectedDisciplineId.accept(disciplineId.toOptional())
    }


    /**
     * The exhaustive when maps each view-level target to the internal one.
     */
    override fun selectSearchTarget(searchTargetVO: SearchTargetVO.SearchTarget) {
        rxSelectedSearchTarget.accept(
            when (searchTargetVO) {
                SearchTargetVO.SearchTarget.Events -> SearchTarget.Events
                SearchTargetVO.SearchTarget.Tournaments -> SearchTarget.Tournaments
            }
        )
    }

    /**
     * Records the event as recent and then sends the view-open event on the IO scheduler. The
     * redirect is posted at once without waiting for either, and errors from that chain are not
     * handled here.
     */
    override fun selectEvent(eventId: Int, prefetchInfo: EventPrefetchInfo, lineType: LineType) {
        val addRecentEvent = searchRecentDataSource.addRecentEvent(eventId, lineType)
            .andThen(sendEventViewOpenUC(eventId, prefetchInfo.disciplineId, prefetchInfo.hasCyberSportStatistics))
            .subscribeOn(schedulersProvider.ioScheduler)
        addRecentEvent
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        redirectPayload.postValue(EventPayload(eventId, prefetchInfo = prefetchInfo))
    }

    /**
     * Flips the id's membership on a copy and publishes it. For example, toggling 5 on {3, 5}
     * gives {3}, and toggling 7 gives {3, 5, 7}.
     */
    override fun toggleTournament(tournamentId: Int) {
        rxExpandedTournaments.value.toMutableSet().also { entries ->
            if (entries.contains(tournamentId)) {
                entries.remove(tournamentId)
            } else {
                entries.add(tournamentId)
            }
            rxExpandedTournaments.accept(entries)
        }
    }

    /**
     * The live-only flag lives in filterStateRepository. Init and the search combine observe it
     * through rxIsShowingLiveOnly.
     */
    override fun toggleLiveOnly() {
        filterStateRepository.reversValueInFxIsShowingLiveOnly()
    }

    /**
     * Trims the text first, so whitespace-only input becomes empty and shows suggestions without a
     * delay.
     */
    override fun search(query: String, isSelected: Boolean) {
        rxSearchText.accept(SearchRequest(query.trim(), isSelected))
    }

    override fun notifyOnResultsUpdated() {
        smoothResultsUpdateDisabled.value = false
    }

    /**
     * Asks for a new search with the current query, without touching the debounce.
     */
    override fun refreshResults() {
        rxRefreshDataSignal.accept(Unit)
    }

    /**
     * Resolves the tapped quote against the last delivered result. If the event or quote is
     * missing, the error is logged and neither the coupon nor analytics is touched.
     */
    override fun selectQuote(quote: Quote) {
        try {
            val event = currentResult?.bundle?.events?.get(quote.eventId)
                ?: throw IllegalStateException("Event with id ${quote.eventId} was not found")
            val lineQuote = currentResult?.bundle?.quotes?.get(quote.compositeQuoteID)
                ?: throw IllegalStateException("Quote with id ${quote.compositeQuoteID} was not found")
            betDelegate.selectCouponItem(
                event = event,
                quote = lineQuote,
                source = BetSource.Search
            )
            // The event name is chosen in priority order: independent first, then combo, then
            // combo part, then regular. A quote that is both a combo and a combo part is reported
            // as "independed_combo_quote_tap".
            analyticsController.sendProductEvent(
                ProductAnalyticEvent(
                    name = if (quote.isIndependent) {
                        "independed_express_quote_tap"
                    } else {
                        if (quote.isCombo) {
                            "independed_combo_quote_tap"
                        } else {
                            if (quote.isComboPart) {
                                "combo_variant_quote_tap"
                            } else {
                                "regular_quote_tap"
                            }
                        }
                    }
                )
            )
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }
    }

    /**
     * Flushes a pending single bet and unregisters the bet delegate before the base class clears.
     */
    override fun onCleared() {
        flushSingleBetToCoupon()
        betDelegate.unregister()
        super.onCleared()
    }

    /**
     * The state carries the items the view renders. The bundle is where selectQuote looks up
     * events and quotes, and the query decides when to scroll to the top.
     */
    internal data class SearchResultExtras(
        val state: SearchResultsState,
        val bundle: SearchCompoundUpdateBundle,
        val expandedTournamentIds: Set<Int>?,
        val query: String
    )

}
