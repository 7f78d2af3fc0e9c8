/*
 * Drives the sports line screen: the user's choices (line type, discipline, tournaments, expanded
 * sub-events, filter, dropdown markets) live in BehaviorRelays. fetch asks ISportUC to load a
 * table for them, and each loaded SportTable is combined with the same relays into a LineState for
 * the view. The visual mode from the settings repository picks which of two mapping streams,
 * classic or table, feeds state. A separate subscription to sportUC.rxSportTable indexes events by
 * ID for click handling, follows the line type of the loaded data and seeds the tournament
 * selection for the current discipline. Most user actions change a relay and then call fetch with
 * a FetchApproach that decides how much state is reset before reloading.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.domain.manager.EventEntry
import com.meldalor.core.commons.domain.manager.IEventEntryRegistrationManager
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.bubble.IQuotesCountBubbleVMDelegate
import com.meldalor.core.sportbook.api.coupon.toCouponEvent
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TranslationType
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamFlagsObservableUC
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.feature.tabbar.api.ui.ITabbarVMDelegate
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.commons.domain.data.EventFilter
import com.meldalor.line.commons.domain.data.SportTable
import com.meldalor.line.commons.domain.repository.IFilterStatesRepository
import com.meldalor.line.commons.domain.usecase.ISportUC
import com.meldalor.line.commons.ui.data.FetchApproach
import com.meldalor.line.commons.ui.filter.EmptyFilter
import com.meldalor.line.commons.ui.filter.ILineFilter
import com.meldalor.line.commons.ui.filter.LineFilterFactory
import com.meldalor.line.impl.fon.ui.data.LineProblemStateAction
import com.meldalor.line.impl.fon.ui.data.LineState
import com.meldalor.line.impl.fon.ui.data.TournamentInfo
import com.meldalor.line.impl.fon.ui.delegate.ILineBottomSheetBetVMDelegate
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate
import com.meldalor.line.impl.fon.ui.filter.lineLiveAudioFilter
import com.meldalor.line.impl.fon.ui.filter.lineLiveFilters
import com.meldalor.line.impl.fon.ui.filter.lineLiveMatchCenterFilter
import com.meldalor.line.impl.fon.ui.filter.lineLiveNoFilter
import com.meldalor.line.impl.fon.ui.filter.lineLiveStatisticsFilter
import com.meldalor.line.impl.fon.ui.filter.lineLiveVideoFilter
import com.meldalor.line.impl.fon.ui.filter.lineUpcomingFilters
import com.meldalor.line.impl.fon.ui.filter.lineUpcomingNoFilter
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelClassicMapper
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelTableMapper
import com.meldalor.line.impl.fon.ui.vo.LineClassicEventVO
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.meldalor.visualsettings.api.VisualEventMode
import com.meldalor.visualsettings.api.repository.IVisualFavoriteSettingsRepository
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

/**
 * View model of the line screen; bet, unauthorized controls, tabbar, menu, quotes bubble and
 * footer behavior come from the delegates passed in, while this class owns the relays, the mode
 * streams and fetch.
 */
@Suppress("TooManyFunctions")
class LineViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    private val sportUC: ISportUC,
    private val sendEventViewOpenUC: ISendEventViewOpenUC,
    private val filterFactory: LineFilterFactory,
    private val appFeatures: IAppFeatures,
    private val betDelegate: LineBottomSheetBetVMDelegate,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val favoriteSettingsRepository: IVisualFavoriteSettingsRepository,
    private val sessionWatcher: ISessionController.Watcher,
    private val appMetaInfo: IAppMetaInfo,
    eventEntryRegistration: IEventEntryRegistrationManager,
    private val runtimeData: RuntimeData,
    private val localeManager: ILocaleManager,
    private val tabbarVMDelegate: ITabbarVMDelegate,
    private val sportTableMapper: ISportViewModelTableMapper,
    private val sportClassicMapper: ISportViewModelClassicMapper,
    private val sportCommonMapper: ISportViewModelCommonMapper,
    private val getCheckedFavouriteTeamFlagsUC: ICheckedFavoriteTeamFlagsObservableUC,
    private val menuStateVMDelegate: IMenuStateVMDelegate,
    private val quotesCountBubbleVMDelegate: IQuotesCountBubbleVMDelegate,
    private val footerVMDelegate: IFooterVMDelegate,
    private val filterStatesRepository: IFilterStatesRepository
) : BaseViewModel(scopesProvider, schedulersProvider), ILineViewModel,
    ILineBottomSheetBetVMDelegate by betDelegate,
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
    ITabbarVMDelegate by tabbarVMDelegate,
    IMenuStateVMDelegate by menuStateVMDelegate,
    IQuotesCountBubbleVMDelegate by quotesCountBubbleVMDelegate,
    IFooterVMDelegate by footerVMDelegate {

    // The payload is required; if the saved state has no "payload" entry, construction fails at
    // once instead of later in fetch or the click handlers.
    private val payload = savedStateHandle.get<LinePayload>("payload")
        ?: throw UninitializedPropertyAccessException("${LinePayload::class.java.canonicalName} missing")

    // Set to true when the user switches line type, and after each Success table it becomes true
    // only when the loaded line type differs from the current one; it is handed to both mappers.
    private var shouldScrollToSelectedDiscipline = false

    // Stays true until the first Success table has been mapped by either mode stream; until then
    // onStart fetches FULL, the classic mapper gets payload.tournamentId and fetch may send the
    // payload's line type.
    private var isFirstFetch = true

    // Written inside the rxSportTable chain and read by the click handlers; the whole map is
    // replaced rather than mutated, and @Volatile makes each new reference visible to the reading
    // thread.
    @Volatile
    private var eventsByEventID: Map<Int, Event> = emptyMap()

    /**
     * Индикатор типа прифреда (live/upcoming)
     */
    private val rxLineType = BehaviorRelay.createDefault(LineType.LIVE)
    // None means no discipline is chosen; set by selectDiscipline, by a FULL fetch and by
    // mirroring sportUC.rxSelectedDisciplineID.
    private val rxSelectedDisciplineID = BehaviorRelay.createDefault<Optional<Int>>(None)
    // None means the tournament selection has not been built yet; both mode streams only let Some
    // values through, so they emit nothing until the first Some arrives after the table loads.
    private val rxSelectedTournamentsInfo = BehaviorRelay.createDefault<Optional<Map<Int, TournamentInfo>>>(None)
    // tournamentID to (eventID to expanded flag) for sub-event lists; emptied on discipline change
    // and on RESTART.
    private val rxExpandedEvents: BehaviorRelay<Map<Int, Map<Int, Boolean>>> = BehaviorRelay.createDefault(emptyMap())

    // Фильтр для отображения событий (фильтрация из основого канала)
    private val rxLineFilter: BehaviorRelay<ILineFilter> = BehaviorRelay.createDefault(EmptyFilter)

    // Выбранный рынок из дропдауна КС
    private val rxSelectedMarketId: BehaviorRelay<Optional<CompositeMarketID>> = BehaviorRelay.createDefault(None)

    // [tournamentID - selected CompositeMarketID]
    // Спец рынки (в которых могут быть разные варианты)
    private val rxSelectedSpecialMarkets: BehaviorRelay<MutableMap<Int, CompositeMarketID>> = BehaviorRelay.createDefault(HashMap())

    // Both mode streams are built in init and only run while
    // favoriteSettingsRepository.rxViewEventMode has switched to them.
    private val rxClassicModeStream: Observable<LineState>
    private val rxTableModeStream: Observable<LineState>

    // Holds the last mode seen in the switchMap; onQuoteClicked reads it to choose the classic or
    // table BetSource.
    private val currentVisualMode = MutableLiveData<VisualEventMode>()

    // Holds only the loading subscriptions started by fetch, so selectLineType and
    // selectDiscipline can dispose an in-flight load before starting a new one; the container
    // itself is disposed on clear.
    private val fetchingDisposable = CompositeDisposable().apply { addTo(scopesProvider.onClearDisposables) }

    // Mirrors rxLineType for the view; updated only when the relay value changes.
    override val lineType = MutableLiveData(LineType.LIVE)
    // Fed by startAutoUpdate with the timer indicator for the current line type.
    override val updateInterval = MutableLiveData(TimerIndicatorInfo(false, 0f))

    // Before any data arrives the screen shows an empty LineState holding a single sponsor loading
    // item.
    override val state = MutableLiveData(
        LineState(emptyList(),
            listOf(
                SponsorLoadingVO(
                    sponsorLogo = sponsorLogoProvider.nextLogo,
                    appVariant = appMetaInfo.appVariant,
                    flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                )
            )
        )
    )

    override val toolbarScrollFlag = MutableLiveData<Int>(0)

    // Filter entries offered to the user, taken from the keys of getAllFilters for the current
    // line type.
    override val availableFilters = MutableLiveData<List<LineFilterFactory.Data>>()
    override val isSportFilterVisible = MutableLiveData(false)
    override val isTranslationFilterVisible = MutableLiveData(false)
    override val isTranslationFilterEnabled = MutableLiveData(false)
    // Initialised from the repository for the current line type; this works only because
    // rxLineType is declared above and already holds LIVE here.
    override val selectedFilter = MutableLiveData<LineFilterFactory.Data?>(
        filterStatesRepository.getSelectedFilter(getLineTypeValue()).toNullable()
    )

    // One-shot signals, so a configuration change does not open visual settings or navigate twice.
    override val openVisualSettingsEvent = SingleLiveEvent<Unit>()
    override val routingEvent = SingleLiveEvent<BaseScreenPayload>()

    override val favouriteTeamFlags = MutableLiveData<List<IImageVO>>()

    // Builds both mode streams and wires the line type, filter, table, discipline and visual mode
    // subscriptions; every subscription is tied to the clear or stop disposables.
    init {
        // Combines the table with tournaments, discipline, expanded events and footer state;
        // throttleLast keeps only the last combination in each 100 ms window, and mapping runs on
        // the computation scheduler. The filter and line type are read by value at map time, so
        // they are not sources of emissions themselves.
        rxClassicModeStream = rxSelectedTournamentsInfo
            .ofType<Some<Map<Int, TournamentInfo>>>()
            .map { it.value }
            .let { rxTournamentsInfoNotNull ->
                Observables.combineLatest(
                    sportUC.rxSportTable,
                    rxTournamentsInfoNotNull,
                    rxSelectedDisciplineID,
                    rxExpandedEvents,
                    rxFooterState
                )
            }
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .observeOn(schedulersProvider.computationScheduler)
            .map { (rawTable, selectedTournaments, selectedDisciplineID, expandedEvents, footerState) ->
                val data = sportClassicMapper.mapLineState(
                    table = rawTable,
                    lineType = getLineTypeValue(),
                    filter = rxLineFilter.value,
                    selectedTournamentsInfo = selectedTournaments,
                    selectedDisciplineID = selectedDisciplineID,
                    expandedEvents = expandedEvents,
                    isFirstFetch = isFirstFetch,
                    shouldScrollToSelectedDiscipline = shouldScrollToSelectedDiscipline,
                    initialDisciplineID = payload.disciplineId,
                    initialTournamentID = if (isFirstFetch) payload.tournamentId else null,
                    footerState = footerState
                )

                // Only a Success table counts as the first fetch done; Empty and Error results
                // leave both flags as they were, so the next locale change still fetches FULL.
                if (rawTable is SportTable.Success) {
                    isFirstFetch = false
                    shouldScrollToSelectedDiscipline = getLineTypeValue() != rawTable.data.lineType
                }

                return@map data
            }

        // Same pipeline as the classic stream, with the common and per-tournament dropdown markets
        // added as sources, because the table layout shows a selected market per tournament.
        rxTableModeStream = rxSelectedTournamentsInfo
            .ofType<Some<Map<Int, TournamentInfo>>>()
            .map { it.value }
            .let { rxTournamentsInfoNotNull ->
                Observables.combineLatest(
                    sportUC.rxSportTable,
                    rxTournamentsInfoNotNull,
                    rxSelectedDisciplineID,
                    rxExpandedEvents,
                    rxSelectedMarketId,
                    rxSelectedSpecialMarkets,
                    rxFooterState
                )
            }
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .observeOn(schedulersProvider.computationScheduler)
            .map { (rawTable, selectedTournaments, selectedDisciplineID, expandedEvents, selectedMarketId, selectedSpecialMarkets, footerState) ->
                val data = sportTableMapper.mapLineState(
                    table = rawTable,
                    lineType = getLineTypeValue(),
                    filter = rxLineFilter.value,
                    selectedTournamentsInfo = selectedTournaments,
                    selectedDisciplineID = selectedDisciplineID,
                    selectedMarketID = selectedMarketId,
                    expandedEvents = expandedEvents,
                    selectedSpecialMarkets = selectedSpecialMarkets,
                    isFirstFetch = isFirstFetch,
                    shouldScrollToSelectedDiscipline = shouldScrollToSelectedDiscipline,
                    initialDisciplineID = payload.disciplineId,
                    initialTournamentID = payload.tournamentId,
                    footerState = footerState
                )

                // Same flag update as in the classic stream, so whichever mode is active ends the
                // first fetch.
                if (rawTable is SportTable.Success) {
                    isFirstFetch = false
                    shouldScrollToSelectedDiscipline = getLineTypeValue() != rawTable.data.lineType
                }

                return@map data
            }

        setScreen(ScreenKind.SPORTS)

        // The visual settings prompt opens only for signed-in users whose entry has not happened
        // yet; a null sessionInfo passes the video check because null is not REQUIRED.
        if (sessionWatcher.isSignedIn) {
            val sessionInfo = sessionWatcher.sessionInfo
            if (sessionInfo?.videoIdentState != SessionInfo.VideoIdentState.REQUIRED
                && eventEntryRegistration.hasNotHappened(EventEntry.VisualSettingsAppearance)
            ) {
                openVisualSettingsEvent.postValue(Unit)
            }
        }

        // distinctUntilChanged keeps the LiveData from re-posting the same line type on every
        // relay accept.
        rxLineType
            .distinctUntilChanged()
            .subscribe { lineType.postValue(it) }
                .addTo(scopesProvider.onClearDisposables)

        // Whenever either stored filter or the line type changes, selectedFilter is set to the
        // stored filter of the current line type; the line type is read through getLineTypeValue,
        // so the third value is only a trigger.
        Observables
            .combineLatest(
                filterStatesRepository.rxLiveSelectedFilter,
                filterStatesRepository.rxUpcomingSelectedFilter,
                rxLineType
            )
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .distinctUntilChanged()
            .subscribe { (liveFilter, upcomingFilter) ->
                when (getLineTypeValue()) {
                    // toNullable turns None into null, so the view shows no filter selected.
                    LineType.LIVE -> selectedFilter.postValue(liveFilter.toNullable())
                    LineType.UPCOMING -> selectedFilter.postValue(upcomingFilter.toNullable())
                    else -> selectedFilter.postValue(null)
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // The comparator returns true to drop a table as a repeat. Without a discipline it is
        // plain equality. With one, an equal table is dropped only if it is a Success whose first
        // section belongs to the selected discipline; for example, selected discipline 5 and an
        // equal table starting with discipline 3 passes through, so the selection is rebuilt.
        sportUC
            .rxSportTable
            .distinctUntilChanged { t1, t2 ->
                val disciplineID = rxSelectedDisciplineID.value.toNullable()
                if (disciplineID == null) {
                    t1 == t2
                } else {
                    if (t1 == t2 && t2 is SportTable.Success) {
                        t2.data.sections.firstOrNull()?.discipline?.disciplineID == disciplineID
                    } else {
                        false
                    }
                }
            }
            .doOnNext {
                // Empty and Error tables leave the line type and the event index untouched, so
                // clicks still resolve against the last Success.
                when (it) {
                    is SportTable.Success -> {
                        // the line type follows the loaded data
                        if (rxLineType.value != it.data.lineType) {
                            // The relay follows the loaded data, which keeps lineType, the filters
                            // and the mappers on the type the server returned.
                            rxLineType.accept(it.data.lineType)
                        }

                        // Flattens every section and tournament into one eventID map; if an ID
                        // appears twice, associateBy keeps the last one.
                        eventsByEventID = it
                            .data
                            .sections
                            .flatMap { section ->
                                section
                                    .discipline
                                    .tournaments
                                    .flatMap { tournament -> tournament.events }
                            }
                            .associateBy { event -> event.eventID }
                    }

                    is SportTable.Empty, is SportTable.Error -> {
                    }
                }
            }
            .doOnNext {

                // Upcoming shows the sport filter only when data loaded and always refreshes the
                // filter list; the live case depends on the app variant below.
                when (lineType.value) {
                    LineType.UPCOMING -> {
                        isSportFilterVisible.postValue((it is SportTable.Success))
                        availableFilters.postValue(getAllFilters().keys.toList())
                    }

                    else -> {
                        when (appMetaInfo.appVariant) {
                            // For this variant the live screen shows the translation filter toggle
                            // instead of the sport filter, and the filter list is not refreshed.
                            AppVariant.PARIBET_RU -> {
                                isTranslationFilterVisible.postValue(true)
                                isSportFilterVisible.postValue(false)
                            }
                            else -> {
                                isTranslationFilterVisible.postValue(false)
                                isSportFilterVisible.postValue((it is SportTable.Success))
                                availableFilters.postValue(getAllFilters().keys.toList())
                            }
                        }
                    }
                }
            }
            .map(SportTableTournaments)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { tournaments ->
                val disciplineID = rxSelectedDisciplineID.value.toNullable()
                // Either may be null: no discipline means no tournament matches below, and no
                // selection means the defaults are built.
                val selectedTournamentIDs = rxSelectedTournamentsInfo.value.toNullable()

                // Picks tournaments of the selected discipline that have events, judging the
                // discipline by each tournament's first event; tournaments without events are
                // skipped because they have no event to judge by.
                val newTournamentsInfo = tournaments
                    .asSequence()
                    .filter { it.events.isNotEmpty() && disciplineID != null && it.events.first().metaInfo.disciplineID == disciplineID }
                    .map { it.tournamentID }
                    .toList()

                // check if there are no chosen tournaments for current discipline by user
                if (selectedTournamentIDs.isNullOrEmpty()) {
                    // select all tournaments in discipline by default
                    rxSelectedTournamentsInfo.accept(
                        newTournamentsInfo
                            .associateWith { id -> TournamentInfo(id, true, true) }
                            .toOptional()
                    )
                } else {
                    // Merges into the user's selection: unknown tournaments are added as
                    // TournamentInfo(id, true, true), known ones keep their other flags and are
                    // marked expanded. For example, {7: not selected} with new [7, 9] becomes 7
                    // expanded and still not selected, plus 9 added.
                    val tournamentsMap = selectedTournamentIDs.toMutableMap()

                    newTournamentsInfo.forEach {
                        val tournamentInfo = tournamentsMap[it]
                        if (tournamentInfo == null) {
                            tournamentsMap[it] = TournamentInfo(it, true, true)
                        } else {
                            tournamentsMap[it] = tournamentInfo.copy(isExpanded = true)
                        }
                    }

                    // A Some is accepted even when nothing matched, so the mode streams are never
                    // left waiting on an empty selection.
                    rxSelectedTournamentsInfo.accept(tournamentsMap.toMap().toOptional())
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // switchMap disposes the stream of the previous mode when the mode changes, so only one
        // mapper feeds state. The coupon mode bar is hidden when this subscribes and shown again
        // only once a state has disciplines.
        favoriteSettingsRepository.rxViewEventMode
            .switchMap {
                // save the mode
                currentVisualMode.postValue(it)
                return@switchMap when (it) {
                    VisualEventMode.CLASSIC -> rxClassicModeStream
                    VisualEventMode.TABLE -> rxTableModeStream
                }
            }
            .observeOn(schedulersProvider.uiScheduler)
            .doOnSubscribe { setCouponModeBarCanBeVisibleAccordingToContainer(canBeVisible = false) }
            .subscribe(
                {
                    // Every mapped state replaces the screen state; errors from either mapper are
                    // only logged and end this subscription.
                    setCouponModeBarCanBeVisibleAccordingToContainer(canBeVisible = it.disciplines.isNotEmpty())
                    state.postValue(it)
                },
                { Timber.e(it) }
            )
            .addTo(scopesProvider.onClearDisposables)

        // Mirrors the use case's discipline into the local relay, accepting only when it differs
        // so the mode streams and the table comparator are not triggered by repeats.
        sportUC
            .rxSelectedDisciplineID
            .distinctUntilChanged()
            .subscribe {
                if (rxSelectedDisciplineID.value != it) {
                    rxSelectedDisciplineID.accept(it)
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // The use case's checked favourite team flags feed favouriteTeamFlags, with the source
        // subscribed on the IO scheduler.
        getCheckedFavouriteTeamFlagsUC
            .rxCheckedFavoriteTeamFlags
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribeTo(favouriteTeamFlags)

        // The first table of any kind triggers one quotes-count bubble calculation; the
        // subscription is dropped on stop if no table has arrived.
        sportUC
            .rxSportTable
            .firstOrError()
            .flatMapCompletable {
                Completable.fromAction {
                    calculateQuotesCountBubbleState(ONBOARDING_KEY_QUOTES_COUNT_LINE)
                }
            }
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }

    // Maps each offered filter entry to its filter instance; live gets the statistics filter only
    // when event statistics are enabled, and the keys become availableFilters.
    private fun getAllFilters(): Map<LineFilterFactory.Data, ILineFilter> {
        return when (getLineTypeValue()) {
            LineType.LIVE -> {
                if (appFeatures.eventStatistics.isEnabled) {
                    lineLiveFilters + lineLiveStatisticsFilter
                } else {
                    lineLiveFilters
                }
            }
            LineType.UPCOMING -> lineUpcomingFilters
        }.associateWith { filterFactory.create(it) }
    }

    @Suppress("CheckResult")
    override fun onStart() {
        // Each distinct locale triggers a load: FULL until a Success has been mapped, PARTIAL
        // afterwards; the subscription lives until onStop.
        localeManager.rxLocale
            .distinctUntilChanged()
            .subscribe { if (isFirstFetch) fetch(FetchApproach.FULL) else { fetch(FetchApproach.PARTIAL) } }
            .addTo(scopesProvider.onStopDisposables)

        startAutoUpdate()
    }

    override fun fetchData(type: FetchApproach) {
        fetch(type)
    }

    // Order matters: the relay changes before fetch so RESTART reapplies the filter stored for the
    // new line type, and fetchingDisposable is cleared first so a load for the old type cannot
    // finish afterwards. Choosing the current type does nothing.
    override fun selectLineType(lineType: LineType) {
        if (getLineTypeValue() != lineType) {
            shouldScrollToSelectedDiscipline = true
            flushSingleBetToCoupon()
            rxLineType.accept(lineType)
            fetchingDisposable.clear()
            fetch(FetchApproach.RESTART)
            setQuotesCountBubbleDisabled()
        }
    }

    // A new discipline resets tournaments, markets and expanded events, cancels the running load
    // and fetches PARTIAL; choosing the same discipline again re-fetches it with the loading item
    // shown.
    override fun selectDiscipline(disciplineID: Int) {
        if (rxSelectedDisciplineID.value.toNullable() != disciplineID) {
            rxSelectedDisciplineID.accept(disciplineID.toOptional())

            // сброс выбранных турниров
            rxSelectedTournamentsInfo.accept(None)

            // сброс выбранных в дропдаунах рынков
            // общий
            rxSelectedMarketId.accept(None)
            // по каждому турниру
            with(rxSelectedSpecialMarkets) {
                // The special-markets map is cleared in place and the same instance re-accepted so
                // subscribers get an emission; any holder of that map sees it emptied.
                value?.let {
                    it.clear()
                    accept(it)
                }
            }

            // сброс раскрытых событий (подсобытия)
            rxExpandedEvents.accept(emptyMap())

            // The old load is disposed so its result cannot arrive after the discipline reset.
            fetchingDisposable.clear()
            fetch(FetchApproach.PARTIAL)
            setQuotesCountBubbleDisabled()
        } else {
            fetch(FetchApproach.UPDATE_CURRENT_DISCIPLINE)
        }
    }

    // The bubble is disabled on every call, but the relay only emits when the market actually
    // changes, so the table stream is not re-run for the same market.
    override fun selectMarket(id: CompositeMarketID) {
        setQuotesCountBubbleDisabled()
        with(rxSelectedMarketId) {
            if (value != id.toOptional()) {
                accept(id.toOptional())
            }
        }
    }

    // Mutates the shared map and re-accepts the same instance; with no relay value the call does
    // nothing.
    override fun selectSpecialMarket(tournamentId: Int, marketId: CompositeMarketID) {
        with(rxSelectedSpecialMarkets) {
            value?.let {
                it[tournamentId] = marketId
                accept(it)
            }
        }
    }

    // Does nothing while the selection is None. A selected tournament is deselected and its
    // expanded sub-events dropped, with no reload; any other tournament is stored as
    // TournamentInfo(id, false, true) and reloaded with fetch(NONE), which resets nothing and
    // sends the selected tournament IDs.
    override fun selectTournament(tournamentID: Int) {
        val tournamentsInfo = rxSelectedTournamentsInfo.value.toNullable() ?: return

        val tournament = tournamentsInfo[tournamentID]

        if (tournament != null && tournament.isSelected) {
            val mutableTournamentsInfo = tournamentsInfo.toMutableMap()
            mutableTournamentsInfo[tournamentID] = tournament.copy(isSelected = false)
            // убираем выбранность турнира
            rxSelectedTournamentsInfo.accept(mutableTournamentsInfo.toOptional())

            // убираем автоматическую раскрытость подсобытий
            val expandedEventsByTournamentID = rxExpandedEvents.value.toMutableMap()

            // The relay only emits when there was expanded state for this tournament.
            if (expandedEventsByTournamentID[tournamentID] != null) {
                expandedEventsByTournamentID.remove(tournamentID)
                rxExpandedEvents.accept(expandedEventsByTournamentID)
            }
        } else {
            rxSelectedTournamentsInfo.accept(
                (tournamentsInfo + mapOf(tournamentID to TournamentInfo(tournamentID, false, true))).toOptional()
            )

            fetch(FetchApproach.NONE)
        }
    }

    // Unknown IDs and events marked noEventView are ignored. Otherwise the view-open use case runs
    // in the background and the screen routes to the event, passing the live filter only when the
    // selected filter is a live one.
    override fun onEventClicked(eventID: Int) {
        val event = eventsByEventID[eventID] ?: return

        if (event.noEventView) return

        sendEventViewOpenUC(
            eventID = event.eventID,
            disciplineID = event.metaInfo.disciplineID,
            hasCyberSportStatistics = event.hasCyberSportStatistics
        )
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        routingEvent.postValue(
            EventPayload(
                eventId = eventID,
                prefetchInfo = sportCommonMapper.mapEventPrefetchInfo(
                    event = event,
                    language = localeManager.locale.language
                ),
                liveFilterInfo = (selectedFilter.value as? LineFilterFactory.Data.Live)?.filterInfo
            )
        )
    }

    // Same path as onEventClicked, plus the sub-event's kind data; a sub-event ID not found on the
    // event stops the click.
    override fun onSubEventClicked(eventID: Int, subEventID: Int) {
        val event = eventsByEventID[eventID] ?: return

        if (event.noEventView) return

        val subEvent = event.subEvents.firstOrNull { it.subEventID == subEventID } ?: return

        sendEventViewOpenUC(
            eventID = event.eventID,
            disciplineID = event.metaInfo.disciplineID,
            hasCyberSportStatistics = event.hasCyberSportStatistics
        )
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        routingEvent.postValue(
            EventPayload(
                eventId = eventID,
                subEventID = subEventID,
                eventKind = subEvent.eventKind,
                subEventKindIds = subEvent.subEventKindIds,
                prefetchInfo = sportCommonMapper.mapEventPrefetchInfo(
                    event = event,
                    language = localeManager.locale.language
                ),
                liveFilterInfo = (selectedFilter.value as? LineFilterFactory.Data.Live)?.filterInfo
            )
        )
    }

    // Builds new maps instead of mutating the relay's value, so the relay emits a new value and
    // other tournaments' flags are kept.
    override fun onShowHideSubEventsButtonClicked(tournamentID: Int, eventID: Int, isExpanded: Boolean) {
        val eventsByTournament = rxExpandedEvents.value[tournamentID].orEmpty().toMutableMap()
        eventsByTournament[eventID] = isExpanded
        rxExpandedEvents.accept(rxExpandedEvents.value + (tournamentID to eventsByTournament))
    }

    // The quote is searched in the event's markets when subEventID is null, otherwise in that
    // sub-event's; a sub-event that is not found gives no quote, so nothing is added to the
    // coupon.
    override fun onQuoteClicked(eventID: Int, subEventID: Int?, quoteId: Int) {
        val event = eventsByEventID[eventID] ?: return
        val subEvent = subEventID?.let { subID -> event.subEvents.find { it.subEventID == subID } }
        val quotesByMarketId = if (subEventID == null) { event.quotesByMarketID } else { subEvent?.quotesByMarketID }
        val eventQuote =
            quotesByMarketId?.values?.asSequence()?.flatten()?.flatMap { it.quotes }?.find { it.quoteID == quoteId }
        // A smart-filter payload always counts as a tournament bet; otherwise the source is line
        // type times visual mode, and a mode not yet known counts as table.
        val betSource = if (payload.smartFilterId !== null) BetSource.Tournament
            else when (getLineTypeValue()) {
                LineType.LIVE -> if (currentVisualMode.value == VisualEventMode.CLASSIC) BetSource.LiveClassic
                                else BetSource.LiveTable
                LineType.UPCOMING -> if (currentVisualMode.value == VisualEventMode.CLASSIC) BetSource.LineClassic
                                else BetSource.LineTable
            }

        if (eventQuote != null) {
            // The coupon gets the sub-event when one was found, otherwise the main event.
            selectCouponItem(event = subEvent?.toCouponEvent() ?: event.toCouponEvent(), quote = eventQuote, source = betSource)
        }
    }

    // When the translation toggle is shown it is enabled only for the video filter. A null filter
    // means no filter: the runtime entry for the current line type is removed and the line type's
    // no-filter entry is used to build the instance.
    override fun selectFilter(filter: LineFilterFactory.Data?) {
        if (this.isTranslationFilterVisible.value == true) {
            if (filter == lineLiveVideoFilter) {
                isTranslationFilterEnabled.postValue(true)
            } else {
                isTranslationFilterEnabled.postValue(false)
            }
        }

        if (filter == null) {
            runtimeData.remove(getFilterKey())
        } else {
            runtimeData[getFilterKey()] = filter
        }

        val filterInstance = filterFactory.create(
            filter ?: when (getLineTypeValue()) {
                LineType.LIVE -> lineLiveNoFilter
                LineType.UPCOMING -> lineUpcomingNoFilter
            }
        )

        // No change is reported when the stored filter is None and the new instance is
        // EmptyFilter; otherwise it is data equality. For example, stored Some(X) and X passed
        // again gives false and no reload.
        val oldFilter = filterStatesRepository.getSelectedFilter(getLineTypeValue())
        val filterChanged = if (oldFilter is None && filterInstance is EmptyFilter) {
            false
        } else {
            oldFilter.toNullable() != filter
        }

        // Relay and repository are updated before fetch, because fetch reads the filter for the
        // request from the repository.
        rxLineFilter.accept(filterInstance)
        filterStatesRepository.acceptFiltersStateIfChanged(getLineTypeValue(), filter.toOptional())

        if (filterChanged) {
            fetch(FetchApproach.PARTIAL)
        }
    }

    // For the event with this ID, in either VO type, each team's previous score and previous
    // special score are set to the current ones, so the change no longer shows as a change; other
    // items and events without a score change are left as they are.
    override fun updateScoreChange(eventID: Int) {
        state.postValue(
            state.value?.let { lineState ->
                lineState.copy(
                    items = lineState.items.map { vo ->
                        when {
                            vo is LineTableEventVO && vo.eventId == eventID -> {
                                vo.copy(
                                    eventScoreChangeVO = vo.eventScoreChangeVO?.let {
                                        EventScoreChangeVO(
                                            eventId = vo.eventId,
                                            TeamScoreChangeVO(
                                                previousScore = it.team1ScoreChangeVO.currentScore,
                                                currentScore = it.team1ScoreChangeVO.currentScore,
                                                previousSpecialScore = it.team1ScoreChangeVO.currentSpecialScore,
                                                currentSpecialScore = it.team1ScoreChangeVO.currentSpecialScore
                                            ),
                                            TeamScoreChangeVO(
                                                previousScore = it.team2ScoreChangeVO.currentScore,
                                                currentScore = it.team2ScoreChangeVO.currentScore,
                                                previousSpecialScore = it.team2ScoreChangeVO.currentSpecialScore,
                                                currentSpecialScore = it.team2ScoreChangeVO.currentSpecialScore
                                            )
                                        )
                                    }
                                )
                            }

                            vo is LineClassicEventVO && vo.eventId == eventID -> {
                                vo.copy(
                                    eventScoreChangeVO = vo.eventScoreChangeVO?.let {
                                        EventScoreChangeVO(
                                            eventId = vo.eventId,
                                            TeamScoreChangeVO(
                                                previousScore = it.team1ScoreChangeVO.currentScore,
                                                currentScore = it.team1ScoreChangeVO.currentScore,
                                                previousSpecialScore = it.team1ScoreChangeVO.currentSpecialScore,
                                                currentSpecialScore = it.team1ScoreChangeVO.currentSpecialScore
                                            ),
                                            TeamScoreChangeVO(
                                                previousScore = it.team2ScoreChangeVO.currentScore,
                                                currentScore = it.team2ScoreChangeVO.currentScore,
                                                previousSpecialScore = it.team2ScoreChangeVO.currentSpecialScore,
                                                currentSpecialScore = it.team2ScoreChangeVO.currentSpecialScore
                                            )
                                        )
                                    }
                                )
                            }

                            else -> {
                                vo
                            }
                        }
                    }
                )
            }
        )
    }

    // The problem-state buttons either apply one of the live filters through selectFilter, so the
    // usual change check and reload apply, or route to the top screen; other actions are ignored.
    override fun handleLineProblemStateAction(action: LineProblemStateAction) {
        when (action) {
            LineProblemStateAction.APPLY_MC_FILTER -> {
                selectFilter(lineLiveMatchCenterFilter)
            }

            LineProblemStateAction.APPLY_AUDIO_FILTER -> {
                selectFilter(lineLiveAudioFilter)
            }

            LineProblemStateAction.APPLY_VIDEO_FILTER -> {
                selectFilter(lineLiveVideoFilter)
            }

            LineProblemStateAction.GO_TOP -> {
                routingEvent.postValue(TopPayload())
            }

            else -> {
                // do nothing
            }
        }
    }

    // The quotes bubble is consumed when the screen stops.
    override fun onStop() {
        super.onStop()
        consumeQuotesCountBubble(ONBOARDING_KEY_QUOTES_COUNT_LINE)
    }

    // Any pending single bet is flushed before unregistering and clearing the base view model.
    override fun onCleared() {
        flushSingleBetToCoupon()
        unregister()
        super.onCleared()
    }

    // First resets as much state as the approach needs, then builds a request from the relays as
    // they are at this moment and starts the load in fetchingDisposable; NONE and PARTIAL reset
    // nothing.
    private fun fetch(type: FetchApproach) {
        when (type) {
            // RESTART starts from an empty screen. The filter passed to selectFilter comes from
            // the repository itself, so its change check is false and no nested fetch starts.
            FetchApproach.RESTART -> {
                // сброс выбранных турниров
                rxSelectedTournamentsInfo.accept(None)

                // сброс выбранных в дропдаунах рынков
                // общий
                rxSelectedMarketId.accept(None)
                // по каждому турниру
                with(rxSelectedSpecialMarkets) {
                    value?.let {
                        it.clear()
                        accept(it)
                    }
                }

                selectFilter(filterStatesRepository.getSelectedFilter(getLineTypeValue()).toNullable())

                // сброс раскрытых событий (подсобытия)
                rxExpandedEvents.accept(emptyMap())

                // в случае рестарта работаем с полностью пустым стейтом
                state.postValue(
                    LineState.default.copy(
                        items = listOf(
                            SponsorLoadingVO(
                                sponsorLogo = sponsorLogoProvider.nextLogo,
                                appVariant = appMetaInfo.appVariant,
                                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                            )
                        )
                    )
                )
            }

            // FULL applies the payload's discipline and, if given, marks its tournament as
            // TournamentInfo(id, false, true); a null tournament leaves the selection untouched.
            FetchApproach.FULL -> {
                val tournamentID = payload.tournamentId
                val disciplineID = payload.disciplineId

                rxSelectedDisciplineID.accept(disciplineID.toOptional())
                selectFilter(filterStatesRepository.getSelectedFilter(getLineTypeValue()).toNullable())
                tournamentID?.let {
                    rxSelectedTournamentsInfo.accept(mapOf(it to TournamentInfo(it, false, true)).toOptional())
                }

                state.postValue(
                    LineState.default.copy(
                        items = listOf(
                            SponsorLoadingVO(
                                sponsorLogo = sponsorLogoProvider.nextLogo,
                                appVariant = appMetaInfo.appVariant,
                                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                            )
                        )
                    )
                )
            }

            // Keeps the current LineState but replaces its items with the loading item; if state
            // holds null, nothing is posted.
            FetchApproach.UPDATE_CURRENT_DISCIPLINE -> {
                state.value?.apply {
                    state.postValue(
                        copy(
                            items = listOf(
                                SponsorLoadingVO(
                                    sponsorLogo = sponsorLogoProvider.nextLogo,
                                    appVariant = appMetaInfo.appVariant,
                                    flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                                )
                            )
                        )
                    )
                }
            }

            else -> {
                // do nothing
            }
        }

        // Values are read once here, so a relay change after this call does not alter the request
        // already being built.
        val currentDisciplineID = rxSelectedDisciplineID.value.toNullable()
        val fetcher = sportUC

        // Only tournaments marked selected are sent; a None selection sends null.
        val currentTournamentIds = rxSelectedTournamentsInfo.value.toNullable()?.values?.filter { it.isSelected }?.map { it.tournamentID }?.toSet()

        // Converts the stored filter entry into the request filter: upcoming sends its hours as
        // text, the translation and statistics filters map to their types, and LLV or no filter
        // sends null.
        val currentFilter = filterStatesRepository
            .getSelectedFilter(getLineTypeValue())
            .toNullable()
            ?.let { filter ->
                when (filter) {
                    is LineFilterFactory.Data.Upcoming -> EventFilter.UpcomingFilter(filter.hoursUntilStart.toString())
                    is LineFilterFactory.Data.Live -> {
                        when (filter.filterInfo) {
                            EventLiveFilterInfo.VIDEO -> EventFilter.LiveFilter.Translation(TranslationType.VIDEO)
                            EventLiveFilterInfo.MATCH_CENTER -> EventFilter.LiveFilter.Translation(TranslationType.MATCH_CENTER)
                            EventLiveFilterInfo.AUDIO -> EventFilter.LiveFilter.Translation(TranslationType.AUDIO)
                            EventLiveFilterInfo.STATISTICS -> EventFilter.LiveFilter.Statistics(StatisticsType.BET_RADAR)
                            EventLiveFilterInfo.LLV -> null
                        }
                    }
                    is LineFilterFactory.Data.NoFilter -> null
                }
            }

        // Every locale emission issues a request. A payload with a smart filter loads by that
        // filter with the payload's line type; otherwise the load goes by line type.
        localeManager.rxLocale
            .map(LocaleLanguage)
            .flatMapCompletable { lang ->
                payload.smartFilterId?.let {
                    sportUC
                        .updateBySmartFilter(
                            lang = lang,
                            lineType = payload.lineType,
                            smartFilterID = it,
                            selectedDisciplineIds = setOfNotNull(currentDisciplineID),
                            expandedTournamentIds = currentTournamentIds,
                            filter = currentFilter
                        )
                } ?: fetcher
                    .updateByLineType(
                        lang = lang,
                        lineType = if (payload.disciplineFromTop && isFirstFetch) {
                            // The first load opened from the top screen with a discipline sends no
                            // line type; other first loads use the payload's line type and later
                            // ones the current relay value.
                            null
                        } else {
                            if (isFirstFetch) {
                                payload.lineType
                            } else {
                                getLineTypeValue()
                            }
                        },
                        selectedDisciplineIds = setOfNotNull(currentDisciplineID),
                        expandedTournamentIds = currentTournamentIds,
                        filter = currentFilter
                    )
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(fetchingDisposable)
    }

    // switchMap restarts the timer each time the updated line type emits, so only the newest timer
    // posts to updateInterval; it stops with the screen.
    private fun startAutoUpdate() {
        sportUC
            .rxUpdatedLineType
            .switchMap(AutoUpdateTimer)
            .subscribe { updateInterval.postValue(it) }
            .addTo(scopesProvider.onStopDisposables)
    }

    // The relay is created with LIVE, so the fallback only covers a missing value.
    private fun getLineTypeValue(): LineType = rxLineType.value ?: LineType.LIVE

    // Keys the runtime filter entry by the LiveData line type, so live and upcoming filters are
    // stored separately.
    private fun getFilterKey() = when (lineType.value!!) {
        LineType.UPCOMING -> FILTER_UPCOMING
        LineType.LIVE -> FILTER_LIVE
    }

    companion object {
        /**
         * Runtime data keys for the live and upcoming filter entries.
         */
        private const val FILTER_LIVE = "filter_live"
        private const val FILTER_UPCOMING = "filter_upcoming"
        /**
         * Key passed to the quotes-count bubble delegate when calculating and consuming the
         * bubble.
         */
        private const val ONBOARDING_KEY_QUOTES_COUNT_LINE = "line_quotes_count_bubble"
    }

}
