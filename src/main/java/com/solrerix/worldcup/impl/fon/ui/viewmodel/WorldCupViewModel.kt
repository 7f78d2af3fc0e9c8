/*
 * Drives a World Cup screen. On creation it shows a sponsor loading placeholder and subscribes to
 * the tournament table stream, which caches events, stage names and play-off events by ID and
 * publishes whether search is available. It also combines the overview, news, outcomes-and-events
 * and footer streams into one list posted to state. onStart refreshes data for the current locale
 * and starts timer-driven auto updates, and both subscriptions are disposed on stop. The selection
 * handlers read the caches filled by the table stream, so before the first successful table they
 * return without routing; most interface members are forwarded to the injected delegates.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStandingEvent
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupSearchState
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupToolbarState
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupNewsVMDelegate
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupOutcomesAndEventsTableVMDelegate
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupOverviewVMDelegate
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelPlayOffMapper
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOutcomesAndEventsHeaderVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.sportbook.api.coupon.toCouponEvent
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.QuoteData
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.news.api.domain.NewsDetails
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamFlagsObservableUC
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.line.impl.fon.ui.delegate.ILineBottomSheetBetVMDelegate
import com.meldalor.line.impl.fon.ui.delegate.LineBottomSheetBetVMDelegate
import com.meldalor.line.impl.fon.ui.internal.ISportViewModelCommonMapper
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

@Suppress("LongMethod", "EXPERIMENTAL_API_USAGE")
class WorldCupViewModel @Inject constructor(
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    private val betDelegate: LineBottomSheetBetVMDelegate,
    private val outcomesAndEventsTableDelegate: IWorldCupOutcomesAndEventsTableVMDelegate,
    private val worldCupNewsVMDelegate: IWorldCupNewsVMDelegate,
    private val worldCupOverviewVMDelegate: IWorldCupOverviewVMDelegate,
    private val localeManager: ILocaleManager,
    private val worldCupDataUC: IWorldCupDataUC,
    private val checkedFavouriteTeamFlagsObservableUC: ICheckedFavoriteTeamFlagsObservableUC,
    private val appMetaInfo: IAppMetaInfo,
    private val sportCommonMapper: ISportViewModelCommonMapper,
    private val playOffVMMapper: IWorldCupViewModelPlayOffMapper,
    private val savedStateHandle: SavedStateHandle,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val footerVMDelegate: IFooterVMDelegate,
    private val menuStateVMDelegate: IMenuStateVMDelegate,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
) : BaseViewModel(scopesProvider, schedulersProvider),
    IWorldCupWorldCupViewModel,
    IWorldCupOutcomesAndEventsTableVMDelegate by outcomesAndEventsTableDelegate,
    IWorldCupNewsVMDelegate by worldCupNewsVMDelegate,
    IWorldCupOverviewVMDelegate by worldCupOverviewVMDelegate,
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
    IFooterVMDelegate by footerVMDelegate,
    ILineBottomSheetBetVMDelegate by betDelegate,
    IMenuStateVMDelegate by menuStateVMDelegate {
    // Every event from the last successful table, keyed by event ID. Each table replaces the whole
    // map, and the selection handlers read it. @Volatile makes a reassignment on the stream's
    // thread visible to readers on other threads.
    @Volatile
    private var eventsByEventID: Map<Int, Event> = emptyMap()

    // Stage name per scheduled event. A missing stage name is stored as an empty string, so a
    // lookup hit never yields null.
    @Volatile
    private var stageNamesByEventID: Map<Int, String> = emptyMap()

    // The key type is nullable, but only entries with a non-null eventID are inserted, because
    // null IDs are filtered out before associateBy.
    @Volatile
    private var playOffEventsByEventID: Map<Int?, WorldCupPlayOffStandingEvent> = emptyMap()

    // Read once at construction. A missing "payload" entry throws, so the view model cannot be
    // built without it.
    private val payload: WorldCupPayload = savedStateHandle.get<WorldCupPayload>("payload")
        ?: throw UninitializedPropertyAccessException(WorldCupPayload::class.java.canonicalName + " missing")

    // Gates the one-time scroll to results. It is read and cleared only inside the combined-state
    // subscriber.
    private var isInitialUpdate = true

    // Prefix of details titles built as caption + ". " + stage. For example, caption "X" and stage
    // "Y" give "X. Y", while an empty caption gives ". Y".
    @Volatile
    private var worldCupCaption: String = ""
    // Starts as TimerIndicatorInfo(true, 0f). After that, each tick from startAutoUpdates
    // overwrites it.
    override val updateInterval = MutableLiveData<TimerIndicatorInfo>(
        TimerIndicatorInfo(
            true,
            0f,
        ),
    )

    override val toolbarState = MutableLiveData<WorldCupToolbarState>(WorldCupToolbarState.OVERVIEW)

    // Stays Unavailable until a successful table lists at least one tournament ID.
    override val searchState = MutableLiveData<WorldCupSearchState>(WorldCupSearchState.Unavailable)

    // Has no initial value. showSponsorLoading fills it synchronously in init, before any stream
    // posts.
    override val state: MutableLiveData<List<IViewObject>> = MutableLiveData()

    override val routingEvent: SingleLiveEvent<BaseScreenPayload> = SingleLiveEvent()

    override val favouriteTeamFlags: MutableLiveData<List<IImageVO>> = MutableLiveData()

    override val scrollToPositionEvent = SingleLiveEvent<Int>()

    // showSponsorLoading runs first, so the placeholder is in state before the combined stream
    // posts the real list over it.
    init {
        showSponsorLoading()

        // doOnNext fills the caches before subscribe computes the search state, so both see the
        // same table. A failed emission leaves the previous caches untouched.
        worldCupDataUC.rxWorldCupTable
            .doOnNext { tableOrError ->
                if (tableOrError is FallibleInstance.Success) {
                    val table = tableOrError.instance
                    this.worldCupCaption = table.tournamentName ?: ""

                    // If two schedule items share an event ID, associateBy keeps the last one.
                    this.stageNamesByEventID = table.scheduleItems
                        ?.associateBy(
                            keySelector = { it.event.eventID },
                            valueTransform = { it.stageName ?: "" },
                        ) ?: emptyMap()

                    // Concatenates schedule, outcomes, tournament and special-bets events in that
                    // order. On a duplicate eventID the later list wins, so a special-bets event
                    // overrides a schedule event with the same ID.
                    this.eventsByEventID = listOfNotNull(
                        table.scheduleItems?.map { scheduleItem -> scheduleItem.event },
                        table.outcomesDiscipline?.tournaments?.flatMap { tournament -> tournament.events },
                        table.tournamentDiscipline?.tournaments?.flatMap { tournament -> tournament.events },
                        table.specialBetsDiscipline?.tournaments?.flatMap { tournament -> tournament.events },
                    )
                        .flatten()
                        .associateBy { event -> event.eventID }

                    // Play-off events with a null eventID are dropped here, so selectPlayOffEvent
                    // can never match them.
                    this.playOffEventsByEventID = table.playOffRounds.standings
                        ?.flatMap { it.events }
                        ?.filter { it.eventID != null }
                        .orEmpty()
                        .associateBy { it.eventID }
                }
            }
            .subscribe { tableOrError ->
                if (tableOrError is FallibleInstance.Success) {
                    // Collects tournament IDs from the tournament, outcomes and special-bets
                    // disciplines, skipping null disciplines. The ?.let branch returns Unit, so
                    // the elvis fallback runs only when takeIf returns null, meaning no IDs were
                    // found.
                    listOf(
                        tableOrError.instance.tournamentDiscipline,
                        tableOrError.instance.outcomesDiscipline,
                        tableOrError.instance.specialBetsDiscipline,
                    )
                        .filterNotNull()
                        .map { discipline -> discipline.tournaments.map { it.tournamentID } }
                        .flatten()
                        .takeIf { tournamentIDs -> tournamentIDs.isNotEmpty() }
                        ?.let { tournamentsIDs ->
                            searchState.postValue(WorldCupSearchState.Available(tournamentsIDs))
                        }
                        ?: searchState.postValue(WorldCupSearchState.Unavailable)
                } else {
                    // A failed table load disables search, even if an earlier load enabled it.
                    searchState.postValue(WorldCupSearchState.Unavailable)
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // combineLatest emits only after all four sources have emitted at least once. The footer
        // value is discarded, but it still gates the first emission, and each footer change
        // re-emits the list.
        Observables
            .combineLatest(
                worldCupOverviewVMDelegate.rxOverviewState,
                worldCupNewsVMDelegate.rxNewsState,
                outcomesAndEventsTableDelegate.rxOutcomesAndEventsTableState,
                rxFooterState,
            ) { overviewVOs, newsVOs, outcomesAndEventsVOs, _ ->
                listOf(overviewVOs, newsVOs, outcomesAndEventsVOs)
            }
            .map { viewObjects ->
                viewObjects
                    .flatten()
            }
            .subscribe { viewObjects ->

                state.postValue(viewObjects)

                // The redirect is attempted at most once, and only when the payload asks for
                // RESULTS. For other payloads the flag stays true but is never acted on.
                if (isInitialUpdate && payload.redirectTo == WorldCupPayload.WorldCupRedirect.RESULTS) {
                    // indexOfFirst returns -1 when no header exists.
                    val redirectTo = viewObjects.indexOfFirst {
                        it is WorldCupOutcomesAndEventsHeaderVO
                    }

                    // The > 0 check rejects both -1 and index 0. For example, a header at index 5
                    // scrolls to 5 and switches the toolbar. The flag is cleared regardless, so a
                    // header that arrives in a later emission is not scrolled to.
                    if (redirectTo > 0) {
                        scrollToPositionEvent.postValue(redirectTo)
                        setToolbarState(WorldCupToolbarState.OUTCOMES_AND_EVENTS)
                    }

                    isInitialUpdate = false
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // Forwards the checked favourite-team flag images into favouriteTeamFlags.
        checkedFavouriteTeamFlagsObservableUC
            .rxCheckedFavoriteTeamFlags
            .subscribeTo(favouriteTeamFlags)
    }

    // distinctUntilChanged skips reloading when the same locale is re-emitted.
    // switchMapCompletable drops an update still in progress when the locale changes. Both
    // subscriptions are added to onStopDisposables, so each onStart creates them anew.
    override fun onStart() {
        super.onStart()

        localeManager
            .rxLocale
            .distinctUntilChanged()
            .switchMapCompletable { locale -> worldCupDataUC.update(locale.language) }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)

        startAutoUpdates()

        setScreen(ScreenKind.WORLD_CUP)
    }

    // Uses value rather than postValue, so it sets state synchronously. The fourth argument is
    // true only for the PARIBET_RU app variant.
    private fun showSponsorLoading() {
        state.value = listOf(
            SponsorLoadingVO(
                null,
                sponsorLogoProvider.nextLogo,
                appMetaInfo.appVariant,
                appMetaInfo.appVariant == AppVariant.PARIBET_RU,
                favouriteTeamFlagLoaderProvider.nextFlagLoaderVO,
            ),
        )
    }

    // Each rxUpdatedEvent emission restarts the timer, because switchMap disposes the previous
    // timer. A tick flagged requiresDataUpdate first runs update and then passes the tick on, so
    // the indicator is posted after the reload completes.
    private fun startAutoUpdates() {
        worldCupDataUC
            .rxUpdatedEvent
            .switchMap { LineType.UPCOMING.timerOf() }
            .flatMap { event ->
                if (event.requiresDataUpdate) {
                    // The language is read at tick time, so a locale change since onStart is
                    // honoured.
                    worldCupDataUC
                        .update(localeManager.locale.language)
                        .andThen(Observable.just(event))
                } else {
                    Observable.just(event)
                }
            }
            .observeOn(schedulersProvider.uiScheduler)
            .doOnNext { info ->
                updateInterval.postValue(info)
            }
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }

    // postValue makes this callable from any thread. It is also called from the combined-state
    // subscriber during the results redirect.
    override fun setToolbarState(worldCupToolbarState: WorldCupToolbarState) {
        this.toolbarState.postValue(worldCupToolbarState)
    }

    // Returns silently for an ID that is not cached or for an event with noEventView. A finished
    // event opens the World Cup details screen titled with caption and stage, and any other event
    // opens the generic event screen with prefetch info.
    override fun selectEvent(eventID: Int) {
        val event = eventsByEventID[eventID] ?: return

        if (event.noEventView) return

        val stageName = stageNamesByEventID[eventID] ?: ""

        routingEvent.postValue(
            if (event.eventTime is EventTime.Finished) {
                WorldCupEventDetailsPayload(
                    (worldCupCaption + ". " + stageName).asVO(),
                    event.eventID,
                )
            } else {
                EventPayload(
                    eventId = eventID,
                    prefetchInfo = sportCommonMapper.mapEventPrefetchInfo(
                        event,
                        localeManager.locale.language,
                    ),
                )
            },
        )
    }

    // The sub-event must exist in the cached event's subEvents, otherwise nothing is routed. Its
    // kind and kind IDs are passed through to the event screen.
    override fun selectSubEvent(eventID: Int, subEventID: Int) {
        val event = eventsByEventID[eventID] ?: return

        if (event.noEventView) return

        val subEvent = event.subEvents.firstOrNull { it.subEventID == subEventID } ?: return

        routingEvent.postValue(
            EventPayload(
                eventId = eventID,
                subEventID = subEventID,
                eventKind = subEvent.eventKind,
                subEventKindIds = subEvent.subEventKindIds,
                prefetchInfo = sportCommonMapper.mapEventPrefetchInfo(
                    event,
                    localeManager.locale.language,
                ),
            ),
        )
    }

    // Both the VO's eventID and a cached play-off entry are required. Finished or not is decided
    // from the VO's eventTimeState, not from the cached event.
    override fun selectPlayOffEvent(event: WorldCupPlayOffEventVO) {
        val eventID = event.eventID ?: return
        val playOffEvent = playOffEventsByEventID[eventID] ?: return
        val prefetchInfo = playOffVMMapper.mapPrefetchInfo(eventID, playOffEvent)

        routingEvent.postValue(
            if (event.eventTimeState is EventTimeState.Finished) {
                WorldCupEventDetailsPayload(
                    (worldCupCaption + ". " + playOffEvent.stageName).asVO(),
                    eventID,
                )
            } else {
                EventPayload(
                    eventId = eventID,
                    eventType = event.lineType,
                    prefetchInfo = prefetchInfo,
                )
            },
        )
    }

    // A quote without subEventID is searched among the event's own markets, and one with a
    // subEventID only within the matching sub-event. If that sub-event or the quote is missing,
    // the result is null and no coupon item is selected.
    override fun selectQuote(quote: Quote) {
        val event = eventsByEventID[quote.eventId] ?: return

        val subEvent = quote.subEventID?.let { quoteSubEventId ->
            event.subEvents.firstOrNull { subEvent -> subEvent.subEventID == quoteSubEventId }
        }

        val eventQuote = if (quote.subEventID == null) {
            event.quotesByMarketID.findQuote(quote)
        } else {
            subEvent?.quotesByMarketID?.findQuote(quote)
        } ?: return

        betDelegate.selectCouponItem(
            event.toCouponEvent(),
            eventQuote,
            BetSource.Tournament,
        )
    }

    // Finds the first market whose quote lists contain the quote ID, flattens only that market's
    // lists, and returns the first quote with that ID. It returns null when no market matches.
    private fun Map<Int, List<QuoteData>>.findQuote(worldCupQuote: Quote): EventQuote? = entries
        .firstOrNull { it.value.any { marketQuoteData -> marketQuoteData.quotes.any { quote -> quote.quoteID == worldCupQuote.id } } }
        ?.value
        ?.flatMap { it.quotes }
        ?.firstOrNull { it.quoteID == worldCupQuote.id }

    // Routes to news details by the item's ID.
    override fun onNewsItemClick(item: WorldCupNewsItemVO) {
        routingEvent.postValue(NewsDetailsPayload(NewsDetails.ById(item.id)))
    }

    // Only resets state to the sponsor placeholder. The list is replaced again on the combined
    // stream's next emission.
    override fun retryLoading() {
        showSponsorLoading()
    }
}
