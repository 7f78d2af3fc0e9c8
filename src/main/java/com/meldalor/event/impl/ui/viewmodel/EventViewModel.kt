/*
 * Drives an event screen: it reads an EventPayload from saved state, starts lineup loading through
 * the event agent and turns many reactive sources into LiveData the UI observes. The init block
 * wires lineup data into common info, coupon-history filtering, quote-change tracking and one
 * large combineLatest that builds tabs and pages through EventViewModelUtil.map. UI events write
 * to BehaviorRelays (selected tab, expanded tables, widget modes, anchors) and to volatile
 * scroll-request fields, and each relay write re-runs that combination. Quote clicks are resolved
 * against the last update bundle saved by the quote pipeline. Long-lived subscriptions go into
 * scopesProvider.onClearDisposables, and onCleared stops coupon-history updating, which init
 * turned on.
 */
package com.meldalor.event.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.filterAndMap
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.LineupData
import com.solrerix.ui.core.common.vo.IImageVO
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.commons.specialtablescatalog.data.SportCatalog
import com.meldalor.core.sportbook.commons.ui.mapper.QuoteChangesMapper
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.commons.domain.data.WebCouponItem
import com.meldalor.event.api.domain.agent.IEventAgent
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.api.domain.repository.IFavoriteCatalogTableRepository
import com.meldalor.event.api.domain.usecase.IEventHeaderUC
import com.meldalor.event.api.domain.usecase.IEventStatisticUC
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.api.ui.delegate.pippermission.IPictureInPicturePermissionVMDelegate
import com.meldalor.event.api.ui.state.EventHeaderState
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.api.ui.state.EventToolbarState
import com.meldalor.event.commons.ui.model.EventCatalogTableCompoundID
import com.meldalor.event.commons.ui.model.EventTablesExtraInfo
import com.meldalor.event.impl.ui.catalog.IEventCatalogTableWidgetCreator
import com.meldalor.event.impl.ui.delegate.EventBottomSheetBetVMDelegate
import com.meldalor.event.impl.ui.delegate.IEventBottomSheetBetVMDelegate
import com.meldalor.event.impl.ui.event.EventIncomingUiEvent
import com.meldalor.event.impl.ui.event.EventOutcomingUiEvent
import com.meldalor.event.impl.ui.internal.EventViewModelUtil
import com.meldalor.event.impl.ui.model.CompoundUpdateBundle
import com.meldalor.event.impl.ui.model.EventCommonInfo
import com.meldalor.event.impl.ui.model.EventPageInnerScrollRequest
import com.meldalor.event.impl.ui.model.EventPageScrollRequest
import com.meldalor.event.impl.ui.model.EventPagesState
import com.meldalor.event.impl.ui.model.EventQuotesPage
import com.meldalor.event.impl.ui.model.EventSaleChangeState
import com.meldalor.event.impl.ui.model.EventSubmarketPosition
import com.meldalor.event.impl.ui.model.EventSubmarketsState
import com.meldalor.event.impl.ui.model.EventTabScrollRequest
import com.meldalor.event.impl.ui.model.EventTabsState
import com.meldalor.feature.favoriteteam.api.domain.usecase.ICheckedFavoriteTeamFlagsObservableUC
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.api.domain.model.CouponSaleState
import com.meldalor.history.api.domain.usecase.ICouponHistoryUC
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.menu.item.type.api.IMenuStateVMDelegate
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationVMDelegate
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationVMDelegate
import com.meldalor.subscription.commons.ui.delegate.IResultSubscriptionNotificationVMDelegateRx
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.google.gson.Gson
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.UninitializedPropertyAccessException

import timber.log.Timber

/**
 * Much of the public surface comes from Kotlin interface delegation, so calls such as setEventId,
 * subscribe, rxFooterState or sendShowSystemPushSettingsDialogEvent are handled by the delegates
 * and interactions passed in, not by code in this class.
 */
class EventViewModel
@Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val eventAgent: IEventAgent,
    eventHeaderUC: IEventHeaderUC,
    eventStatisticsUC: IEventStatisticUC,
    eventSubscriptionUC: IEventSubscriptionUC,
    tableWidgetCreator: IEventCatalogTableWidgetCreator,
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    private val couponHistoryUC: ICouponHistoryUC,
    private val betDelegate: EventBottomSheetBetVMDelegate,
    private val eventSubscriptionNotificationVMDelegate: IEventSubscriptionNotificationVMDelegate,
    private val resultSubscriptionNotificationVMDelegate: IResultSubscriptionNotificationVMDelegateRx,
    private val eventSubscriptionErrorNotificationVMDelegate: IEventSubscriptionErrorNotificationVMDelegate,
    private val favoriteCatalogRepository: IFavoriteCatalogTableRepository,
    private val appMetaInfo: IAppMetaInfo,
    private val systemAppSettingsUC: ISystemAppSettingsUC,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val checkedFavouriteTeamFlagsObservableUC: ICheckedFavoriteTeamFlagsObservableUC,
    private val favouriteFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val menuIteVMDelegate: IMenuStateVMDelegate,
    private val analyticsController: IAnalyticsController,
    private val footerVMDelegate: IFooterVMDelegate,
    private val gson: Gson,
    private val appFeatures: IAppFeatures,
    private val pictureInPicturePermissionVMDelegate: IPictureInPicturePermissionVMDelegate,
    private val dateFormatFactory: IDateFormatFactory
) : BaseViewModel(scopesProvider, schedulersProvider),
    IEventViewModel,
    IEventBottomSheetBetVMDelegate by betDelegate,
    IEventSubscriptionNotificationVMDelegate by eventSubscriptionNotificationVMDelegate,
    IResultSubscriptionNotificationVMDelegateRx by resultSubscriptionNotificationVMDelegate,
    IEventSubscriptionErrorNotificationVMDelegate by eventSubscriptionErrorNotificationVMDelegate,
    IEventHeaderUC.Interaction by eventHeaderUC.createInteraction(scopesProvider),
    IEventSubscriptionUC.Interaction by eventSubscriptionUC.createInteraction(scopesProvider),
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
    IMenuStateVMDelegate by menuIteVMDelegate,
    IFooterVMDelegate by footerVMDelegate,
    IPictureInPicturePermissionVMDelegate by pictureInPicturePermissionVMDelegate {

    // Construction fails with UninitializedPropertyAccessException when the saved state has no
    // entry under "payload", so the screen must always be opened with an EventPayload.
    private val payload = savedStateHandle.get<EventPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${EventPayload::class.java.canonicalName} missing")

    // Written on the computation scheduler by the quote pipeline and read on the UI thread by the
    // quote-click handlers, hence @Volatile. Until the first successful lineup arrives it is an
    // empty bundle, so an early click ends in a logged lookup error.
    @Volatile
    private var lastCompoundUpdateBundle: CompoundUpdateBundle = CompoundUpdateBundle()
    @Volatile
    internal var latestProcessedCouponSalesInfo: Map<String, CouponSaleState> = emptyMap()
    // Holds whether the coupon history block is expanded; it starts collapsed and
    // ToggleCouponHistory flips it.
    private val rxExpandedCouponHistory: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    // Set by the first successful lineup and never reset here; it is also passed to the page
    // mapper on each render.
    @Volatile
    private var isLineupDataShowed = false
    // Its value is read each time the coupon history bundle is mapped, so only its value at that
    // moment counts.
    @Volatile
    private var isScrollToTopRequested = false

    // Once lineup data has been shown, subsequent errors are not propagated.
    private val rxLineupData: Observable<FallibleInstance<LineupData>> = eventAgent.rxLineupData
        .doOnNext { eventLineup ->
            if (eventLineup is FallibleInstance.Success) {
                // The flag is set in doOnNext before the filter sees the same item, so the Success
                // itself passes. For the sequence Error, Success, Error, the first Error passes
                // because the flag is still false, the Success passes, and the second Error is
                // dropped.
                isLineupDataShowed = true
            }
        }
        .filter { dataset ->
            !isLineupDataShowed || dataset !is FallibleInstance.Error
        }
    // Only successful lineups, shared through one upstream subscription, with the latest value
    // replayed to anyone who subscribes later.
    private val rxPureLineupData: Observable<LineupData> =
        rxLineupData.filterSuccess().replayingShare()
    // Has no initial value, so the take(1) in init waits until coupon history first yields a sales
    // map.
    internal var rxCurrentCouponSalesInfo: BehaviorRelay<Map<String, CouponSaleState>> = BehaviorRelay.create()
    // Starts as Empty and is reset to Empty when the sale-change timer stream reports true; it
    // feeds the coupon history bundle.
    internal val rxSaleChangeState: BehaviorRelay<EventSaleChangeState> =
        BehaviorRelay.createDefault(EventSaleChangeState.Empty)
    // One scheduler is shared by the coupon-history observation and the 30-second sale-change
    // timer.
    internal val saleChangesScheduler: Scheduler = schedulersProvider.computationScheduler
    // startWith(None) gives combineLatest a value before any catalog arrives; without it the page
    // combination could not emit until a catalog was loaded.
    private val rxEventCatalog: Observable<Optional<FallibleInstance<EventCatalogModel>>> =
        eventAgent.rxEventCatalog
            .map { it.toOptional() }
            .startWith(None)

    // Same wrapping as the event catalog: each sport catalog becomes an Optional, with None
    // emitted first.
    private val rxSportCatalog: Observable<Optional<FallibleInstance<SportCatalog>>> =
        eventAgent.rxSportCatalog
            .map { it.toOptional() }
            .startWith(None)

    // None until a tab is picked. Besides UI events, the render subscriber writes back the tab the
    // mapper actually chose.
    private val rxOptSelectedTab: BehaviorRelay<Optional<String>> =
        BehaviorRelay.createDefault(None)
    // Per-table expanded flags keyed by compound table id; a table with no entry is left to the
    // mapper's default.
    private val rxExpandableTables: BehaviorRelay<Map<EventCatalogTableCompoundID, Boolean>> =
        BehaviorRelay.createDefault(emptyMap())
    // Per-table custom widget mode flags, flipped by ToggleTableWidgetMode.
    private val rxTablesCustomWidgetMode: BehaviorRelay<Map<EventCatalogTableCompoundID, Boolean>> =
        BehaviorRelay.createDefault(emptyMap())
    // Maps a selectable widget id to the id of its selected item.
    private val rxSelectableWidgetState: BehaviorRelay<Map<String, String>> =
        BehaviorRelay.createDefault(emptyMap())
    // Filled from each render result and combined with visible positions and the selected anchor
    // to build the submarket state.
    private val rxSubmarketAnchorsItems: BehaviorRelay<Optional<List<EventSubmarketPosition>>> = BehaviorRelay.createDefault(None)
    // Starts as UPCOMING and changes only when a lineup resolves to a different line type.
    override val lineTypeLiveState: MutableLiveData<LineType> =
        MutableLiveData(LineType.UPCOMING)
    // Set by scroll position updates and cleared to None when an anchor is clicked; the two
    // sources take turns.
    private val rxTopBottomVisiblePositions: BehaviorRelay<Optional<EventViewModelUtil.AnchorTopBottomPositions>> = BehaviorRelay.createDefault(None)
    // Set by an anchor click and cleared to None when visible positions change, so the latest of
    // the two drives the submarket state.
    private val rxOptSelectedAnchorId: BehaviorRelay<Optional<String>> = BehaviorRelay.createDefault(None)

    override val tabItems: MutableLiveData<EventTabsState> =
        MutableLiveData(EventTabsState.Hidden)
    override val updateInterval: MutableLiveData<TimerIndicatorInfo> =
        MutableLiveData(TimerIndicatorInfo(true, 0f))
    override val submarketState: MutableLiveData<EventSubmarketsState> =
        MutableLiveData(EventSubmarketsState.Hidden)

    // Built once: it is both the initial pages value and an argument to each page mapping, so the
    // loading state is not rebuilt on every render.
    private val cachedSponsorLoadingVOState = EventPagesState.loadingState(
        sponsorLogoProvider,
        appMetaInfo.appVariant,
        favouriteFlagLoaderProvider
    )

    override val pages: MutableLiveData<EventPagesState> = MutableLiveData(cachedSponsorLoadingVOState)

    // A pending page scroll request; null means none is pending. The render subscriber clears it
    // once a result carries the same request.
    @Volatile
    private var pageScrollRequest: EventPageScrollRequest? = null
    // A pending scroll inside the current page, set by scrollToPosInCurrentTab and cleared once a
    // render echoes it.
    @Volatile
    private var pageInnerScrollRequest: EventPageInnerScrollRequest? = null
    // A pending tab-strip scroll set on swipe, cleared once a Data tabs state echoes it.
    @Volatile
    private var tabScrollRequest: EventTabScrollRequest? = null
    // Turned on by the first OnSubmarketScrolled and passed to the submarket state mapping.
    @Volatile
    private var isSubmarketInitialScrolled = false

    override val toolbarState = MutableLiveData<EventToolbarState>()
    override val headerState = MutableLiveData<EventHeaderState>()
    override val noiseState = MutableLiveData<NoiseState>()
    override val headerLandscapeState = MutableLiveData<EventLandscapeState>()
    override val requestedOrientation: MutableLiveData<Int> = MutableLiveData()
    override val eventCommonInfo: MutableLiveData<EventCommonInfo> =
        MutableLiveData()
    // Outgoing one-off UI events are posted here with postValue, so they can be sent from any
    // thread.
    override val uiEvent: MutableLiveData<EventOutcomingUiEvent> =
        SingleLiveEvent()

    // Disabled until the subscription combination below has emitted at least once.
    override val eventSubscription: MutableLiveData<EventSubscriptionState> =
        MutableLiveData(EventSubscriptionState.Disabled)
    override val createTicketEvent = SingleLiveEvent<String>()
    override val favouriteTeamFlags: MutableLiveData<List<IImageVO>> = MutableLiveData()

    // Set when the UI reports ContentVisible and read by the page mapper on later renders.
    @Volatile
    private var wasContentShown = false

    // The event id, discipline and screen kind are set before any stream is wired, so the
    // delegated interactions know the event before their outputs are subscribed.
    // toggleUpdating(true) is paired with toggleUpdating(false) in onCleared.
    init {
        setEventId(payload.eventId)
        setDisciplineId(payload.disciplineId)
        setScreen(payload.kind)
        couponHistoryUC.toggleUpdating(true)
        if (payload.prefetchInfo != null) {
            // Common info is seeded only when the prefetch carries both a line type and a
            // discipline id. With a line type but no discipline id nothing is seeded, yet
            // setEventPrefetchInfo still runs.
            payload.prefetchInfo?.lineType?.let { lineType ->
                payload.prefetchInfo?.disciplineId?.let { disciplineId ->
                    eventCommonInfo.value =
                        EventCommonInfo(
                            lineType,
                            disciplineId
                        )
                }
            }
            setEventPrefetchInfo(payload.prefetchInfo)
        }
        // Live filter info is optional and forwarded only when present.
        payload.liveFilterInfo?.let {
            setEventLiveFilterInfo(it)
        }

        // Each successful lineup becomes common info, and distinctUntilChanged keeps identical
        // info from being posted again.
        rxLineupData
            .filterSuccess()
            .map(LineupToEventCommonInfo)
            .distinctUntilChanged()
            .subscribeTo(eventCommonInfo)

        // The event ids of each lineup become the coupon history filter. Repeated identical id
        // sets are skipped, so the filter only changes when the ids do.
        rxPureLineupData
            .observeOn(schedulersProvider.computationScheduler)
            .map(LineupToEventIds)
            .distinctUntilChanged()
            .subscribe { couponHistoryUC.couponEventsFilter(it) }
            .addTo(scopesProvider.onClearDisposables)

        // Only Data states that pass DataHasEventIdsFilter are turned into a sale-state map and
        // pushed into rxCurrentCouponSalesInfo.
        couponHistoryUC.rxCouponHistoryState
            .observeOn(saleChangesScheduler)
            .filterAndMap<CouponHistoryState, CouponHistoryState.Data>()
            .filter(DataHasEventIdsFilter)
            .map(DataToSaleStates)
            .subscribe(rxCurrentCouponSalesInfo)
            .addTo(scopesProvider.onClearDisposables)

        // take(1) starts the timer exactly once, when the first sales map arrives. The interval
        // ticks at 0 s, 30 s, 60 s and so on, and each tick switches to a fresh ScheduleSaleChange
        // stream, dropping the previous one. A true result resets the sale-change state to Empty.
        rxCurrentCouponSalesInfo
            .take(1)
            .switchMap {
                Observable.interval(
                    0,
                    30,
                    TimeUnit.SECONDS,
                    saleChangesScheduler
                )
                    .switchMap(ScheduleSaleChange(this))
            }
            .subscribe { isStateColored ->
                if (isStateColored) {
                    rxSaleChangeState.accept(EventSaleChangeState.Empty)
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // One mapper per view model; createStream turns the quote lists of successive bundles into
        // quote-change values for the agent.
        val mapper = QuoteChangesMapper()
        // Successful lineups are turned into update bundles on the computation scheduler. Errors
        // end in a log entry rather than a crash.
        rxLineupData
            .filterSuccess()
            .observeOn(schedulersProvider.computationScheduler)
            .map(LineupToUpdateBundle)
            .doOnNext {
                // The bundle is stored and coupon items are refreshed before quote changes are
                // published, so a click made after a change is shown finds matching event and
                // quote data.
                lastCompoundUpdateBundle = it
                betDelegate.updateCouponItems(it.eventsUpdateInfo)
            }
            .map(CompoundUpdateBundleToQuotes)
            .let { mapper.createStream(it) }
            .subscribe(
                { eventAgent.setQuoteChanges(it) },
                { Timber.e(it) }
            )
            .addTo(scopesProvider.onClearDisposables)

        // Re-emits whenever coupon history, the expanded flag or the sale-change state changes.
        // isScrollToTopRequested is read at that moment and is not a source, so changing it alone
        // does not emit.
        val rxCouponHistoryInfoBundle =
            Observables.combineLatest(couponHistoryUC.rxCouponHistoryState, rxExpandedCouponHistory, rxSaleChangeState)
                .map { (couponHistoryState, isCouponHistoryExpanded, saleChangeState) ->
                    EventViewModelUtil.map(
                        couponHistoryState,
                        isCouponHistoryExpanded,
                        saleChangeState,
                        isScrollToTopRequested,
                        appFeatures
                    )
                }
        // throttleLatest(100 ms) merges bursts of toggles into the latest combined value, while
        // the first change still goes out at once.
        val rxTablesExtraInfo = Observables.combineLatest(
            rxExpandableTables,
            rxTablesCustomWidgetMode,
            favoriteCatalogRepository.getFavoriteCatalogTables(),
            rxSelectableWidgetState
        ) { expandableTables, tablesCustomWidgetMode, favoriteTables, selectableWidgetState ->
            EventTablesExtraInfo(expandableTables, tablesCustomWidgetMode, favoriteTables, selectableWidgetState)
        }.throttleLatest(100, TimeUnit.MILLISECONDS)


        // combineLatest waits until every source has emitted once. Sources without
        // startWith(None), such as logos, item states, quote changes, table extras, coupon history
        // and footer state, must each produce a value before any page is rendered.
        // eventAgent.rxLineupData is used directly here, so errors after the first success still
        // reach the mapper. The volatile scroll requests and flags are read inside map at emission
        // time, and throttleLatest(200 ms) limits how often pages are rebuilt.
        Observables.combineLatest(
            rxEventCatalog,
            eventAgent.rxLineupData
                .map(FallibleLineupToOptional)
                .startWith(None),
            eventStatisticsUC.rxEventStatistics.startWith(None),
            eventStatisticsUC.rxEventCyberSportStatistics.startWith(None),
            eventAgent.rxOutrightTournaments,
            eventAgent.rxLogos,
            betDelegate.betUC.rxItemStates,
            eventAgent.rxQuoteChanges,
            rxOptSelectedTab,
            rxTablesExtraInfo,
            rxCouponHistoryInfoBundle,
            rxFooterState
        )
            .observeOn(schedulersProvider.computationScheduler)
            .throttleLatest(200, TimeUnit.MILLISECONDS)
            .map { (optEventCatalog, optLineupData, optStatistics, optCyberSportStatistics, optOutrightTournaments,
                       logos, itemStates, quoteChanges, optSelectedTab, tablesExtraInfo, couponHistoryInfoBundle,
                       footerState) ->
                EventViewModelUtil.map(
                    payload,
                    optEventCatalog.toNullable(),
                    optLineupData.toNullable(),
                    logos,
                    tableWidgetCreator,
                    itemStates,
                    quoteChanges,
                    optSelectedTab,
                    tablesExtraInfo,
                    tabScrollRequest,
                    pageScrollRequest,
                    pageInnerScrollRequest,
                    wasContentShown,
                    couponHistoryInfoBundle,
                    isLineupDataShowed,
                    optOutrightTournaments.toNullable(),
                    cachedSponsorLoadingVOState,
                    optStatistics.toNullable(),
                    optCyberSportStatistics.toNullable(),
                    gson,
                    footerState,
                    appFeatures,
                    dateFormatFactory
                )
            }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe(
                {
                    // When the result asks for a submarket, the same path as a user anchor click
                    // is taken.
                    it.lookingForSubMarketId?.let { sportMarketId ->
                        handleUiEvent(EventIncomingUiEvent.OnAnchorClicked(sportMarketId))
                    }
                    rxSubmarketAnchorsItems.accept(it.submarketPositions.toOptional())
                    tabItems.value = it.tabsState
                    pages.value = it.pagesState
                    // A request is cleared only if the result carries the very request still
                    // stored. If A is rendered but the user sets B before the result reaches the
                    // UI thread, A != B, so B stays pending for the next render.
                    val shouldForkJoin = it.pagesState.pageScrollRequest == pageScrollRequest
                    if (shouldForkJoin) {
                        pageScrollRequest = null
                    }
                    // The tab scroll request can only be matched and cleared when tabs are in the
                    // Data state.
                    val shouldForkJoin2 = it.tabsState is EventTabsState.Data && it.tabsState.tabScrollRequest == tabScrollRequest
                    if (shouldForkJoin2) {
                        tabScrollRequest = null
                    }
                    // A null inner request in the result never clears a stored one, because the
                    // comparison requires a non-null value.
                    val shouldForkJoin3 = it.pageInnerScrollRequest != null && it.pageInnerScrollRequest == pageInnerScrollRequest
                    if (shouldForkJoin3) {
                        pageInnerScrollRequest = null
                    }
                    // Writes the tab the mapper chose back into the relay. This triggers one more
                    // combination, and on that pass the values match, so the loop stops.
                    if (it.actualSelectedTab != rxOptSelectedTab.value?.toNullable() && it.actualSelectedTab != null) {
                        rxOptSelectedTab.accept(it.actualSelectedTab.toOptional())
                    }
                },
                {
                    Timber.e(it)
                }
            )
            .addTo(scopesProvider.onClearDisposables)

        // Subscription state is rebuilt whenever subscriptions, a successful lineup or the
        // full-subscription availability changes; all three must have emitted once.
        Observables.combineLatest(
            eventSubscriptionUC.rxEventSubscriptions,
            eventAgent.rxLineupData.filterSuccess(),
            eventSubscriptionUC.rxIsFullSubscriptionAvailable
        ).map { (subscriptions, lineupData, isFullSubscriptionAvailable) ->
            TripleToSubscriptionState(Triple(subscriptions, lineupData, isFullSubscriptionAvailable))
        }.subscribeTo(eventSubscription)

        // switchMap drops the previous timer stream on each data-received signal, so only the
        // latest signal's timer drives the indicator.
        eventAgent.rxDataReceivedSignal
            .switchMap(LineTypeToTimerStream)
            .subscribeTo(updateInterval)

        // When ResourceToLineType gives null, UPCOMING is used. A value is posted only when it
        // differs from the current one, so identical line types do not re-notify observers.
        eventAgent.rxLineupData.map { lineup -> ResourceToLineType(lineup) ?: LineType.UPCOMING }
            .subscribe {
                if (it != lineTypeLiveState.value) {
                    lineTypeLiveState.postValue(it)
                }
            }
            .addTo(scopesProvider.onClearDisposables)

        // Positions are de-duplicated before combining, and throttleLast(100 ms) emits only the
        // last value of each window. isSubmarketInitialScrolled is read when each value is mapped,
        // and errors are logged before reaching subscribeTo.
        Observables.combineLatest(
            rxTopBottomVisiblePositions.distinctUntilChanged(),
            rxSubmarketAnchorsItems,
            rxOptSelectedAnchorId
        )
            .throttleLast(100, TimeUnit.MILLISECONDS)
            .observeOn(schedulersProvider.computationScheduler)
            .map { (visiblePositions, items, anchorId) ->
                EventViewModelUtil.getSubmarketsState(
                    items.toNullable(), visiblePositions.toNullable(), anchorId.toNullable(), isSubmarketInitialScrolled
                )
            }
            .doOnError {
                Timber.e(it)
            }.subscribeTo(submarketState)

        // Orientation requests are de-duplicated; the other header states below are forwarded as
        // they are.
        eventHeaderUC
            .rxRequestedOrientation
            .distinctUntilChanged()
            .subscribeTo(requestedOrientation)

        eventHeaderUC
            .rxToolbarState
            .subscribeTo(toolbarState)

        eventHeaderUC
            .rxHeaderLandscapeState
            .subscribeTo(headerLandscapeState)

        eventHeaderUC
            .rxHeaderState
            .subscribeTo(headerState)

        eventHeaderUC
            .rxNoiseState
            .subscribeTo(noiseState)

        // Quote clicks from the header translation go through the same selection path but are
        // tagged BetSource.Translation.
        eventHeaderUC.rxClickedQuote
            .subscribe { onQuoteClicked(it, isClickedFromTranslation = true) }
            .addTo(scopesProvider.onClearDisposables)

        couponHistoryUC.rxCreateTicketEvent
            .subscribeTo(createTicketEvent)

        checkedFavouriteTeamFlagsObservableUC.rxCheckedFavoriteTeamFlags
            .subscribeTo(favouriteTeamFlags)

        // Each permission notification signal sends the picture-in-picture permission dialog
        // event.
        rxShowPiPModePermissionNotification
            .subscribe { sendPictureInPicturePermissionDialogEvent() }
            .addTo(scopesProvider.onClearDisposables)
    }

    // Prefetch info takes precedence. The lineType argument and payload.disciplineId are used only
    // when the prefetch info lacks them.
    override fun fetch(lineType: LineType) {
        // Example: with prefetch line type LIVE and argument UPCOMING, LIVE is loaded. The load
        // runs on the io scheduler and is subscribed with no handlers; its result reaches the
        // screen through the agent's streams, not through this call.
        eventAgent.loadLineup(
            payload.eventId,
            payload.prefetchInfo?.lineType ?: lineType,
            payload.prefetchInfo?.disciplineId ?: payload.disciplineId
        )
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // The Completable is subscribed here and held in the clear disposables, so its work is tied to
    // this view model's lifetime.
    override fun handleUiEvent(event: CouponHistoryIncomingUiEvent) {
        couponHistoryUC.handleUiEvent(event)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun handleUiEvent(event: EventIncomingUiEvent) {
        when (event) {
            is EventIncomingUiEvent.OnDescriptionClicked ->
                uiEvent.postValue(
                    EventOutcomingUiEvent.ShowTextInfo(event.title, event.info)
                )
            is EventIncomingUiEvent.OnTabSelected -> {
                // The event is ignored when no pages exist, when the id matches no page, or when
                // the page is a reserved quotes page.
                val state = pages.value ?: return
                val pageIndex = state.pages.indexOfFirst { it.id == event.id }
                if (pageIndex == -1) return

                val page = state.pages[pageIndex]
                if (page is EventQuotesPage && page.isReservedPage) return

                // The request is stored before the relay is written, because writing the relay
                // starts a combination that reads this field.
                pageScrollRequest = EventPageScrollRequest(pageIndex, event.selectedByUser)
                rxOptSelectedTab.accept(event.id.toOptional())
            }
            // Retries with the current line type, or UPCOMING when none is set.
            EventIncomingUiEvent.RetryFetchDataset ->
                fetch(lineTypeLiveState.value ?: LineType.UPCOMING)
            is EventIncomingUiEvent.OnQuoteClicked ->
                onQuoteClicked(event.quote, isClickedFromTranslation = false)
            is EventIncomingUiEvent.OnWebQuoteClicked ->
                onWebQuoteClicked(event.json)
            is EventIncomingUiEvent.FavoriteTableChanged -> {
                // Either branch returns a Completable that is subscribed here. The table list
                // shown comes from the repository's favorite stream, which feeds the table extras.
                if (event.isFavorite) {
                    favoriteCatalogRepository.addOrReplace(event.tableId)
                } else {
                    favoriteCatalogRepository.delete(event.tableId)
                }.subscribe()
                    .addTo(scopesProvider.onClearDisposables)
            }
            is EventIncomingUiEvent.ToggleTableVisibility -> {
                // A new map is built and written to the relay each time, never the current one
                // changed in place, so the relay always emits a fresh value.
                val currentMap = rxExpandableTables.value
                val newMap = currentMap.toMutableMap().apply {
                    put(event.tableId, event.isExpanded)
                }
                rxExpandableTables.accept(newMap)
            }
            is EventIncomingUiEvent.ToggleTableWidgetMode -> {
                val currentMap = rxTablesCustomWidgetMode.value
                val newMap = currentMap.toMutableMap().apply {
                    // A table without an entry becomes false, true becomes false and false becomes
                    // true. So the first toggle of an untouched table stores false.
                    put(event.tableId, get(event.tableId)?.not() ?: false)
                }
                rxTablesCustomWidgetMode.accept(newMap)
            }
            is EventIncomingUiEvent.OnPageSelectedBySwipe -> {
                // getOrNull ignores swipe indexes outside the page list; reserved quotes pages are
                // skipped as in tab selection.
                val state = pages.value ?: return
                val page = state.pages.getOrNull(event.index) ?: return
                if (page is EventQuotesPage && page.isReservedPage) return

                // As with tab selection, the request is stored before the relay write so the next
                // render sees it.
                tabScrollRequest = EventTabScrollRequest(event.index, event.smooth)
                rxOptSelectedTab.accept(page.id.toOptional())
            }
            EventIncomingUiEvent.ContentVisible ->
                wasContentShown = true
            EventIncomingUiEvent.ToggleCouponHistory ->
                rxExpandedCouponHistory.accept(rxExpandedCouponHistory.value.not())
            is EventIncomingUiEvent.OnTopBottomPositionsChanged -> {
                // Scrolling clears the anchor selection so that visible positions drive the
                // submarket state again.
                rxOptSelectedAnchorId.accept(None)
                rxTopBottomVisiblePositions.accept(
                    EventViewModelUtil.AnchorTopBottomPositions(
                        event.topVisiblePosition,
                        event.bottomVisiblePosition,
                        event.isChangedByScroll,
                        event.scrollDirection
                    ).toOptional()
                )
            }
            is EventIncomingUiEvent.OnSelectableItemSelected -> {
                val currentMap = rxSelectableWidgetState.value
                val newMap = currentMap.toMutableMap().apply {
                    put(event.selectableId, event.selectedItemId)
                }
                rxSelectableWidgetState.accept(newMap)
            }
            is EventIncomingUiEvent.OnAnchorClicked -> {
                // An anchor click clears visible positions so the selected anchor takes over.
                rxOptSelectedAnchorId.accept(event.id.toOptional())
                rxTopBottomVisiblePositions.accept(None)
            }
            is EventIncomingUiEvent.OnSubmarketScrolled -> {
                isSubmarketInitialScrolled = true
            }
            is EventIncomingUiEvent.OnPopularsClicked -> {
                uiEvent.postValue(EventOutcomingUiEvent.OpenTop)
            }
        }
    }

    override fun subscribeToEvent(
        subscriptionType: EventSubscription,
        shouldSubscribe: Boolean
    ) {
        // When system notifications are off and the subscription is remote, the push settings
        // dialog is requested and nothing is subscribed. Local subscriptions go ahead either way.
        if (!systemAppSettingsUC.readAreNotificationsEnabled() && subscriptionType.subscriptionType.isRemoteSubscription) {
            sendShowSystemPushSettingsDialogEvent()
        } else {
            subscribe(subscriptionType, shouldSubscribe)
        }
    }

    override fun scrollToPosInCurrentTab(pos: Int) {
        // Does nothing when no tab is selected. Accepting the same id again makes the relay emit
        // and re-runs the page combination, so the new inner scroll request reaches the mapper.
        val id: String = rxOptSelectedTab.value.toNullable() ?: return
        pageInnerScrollRequest = EventPageInnerScrollRequest(id, pos)
        rxOptSelectedTab.accept(id.toOptional())
    }

    private fun onWebQuoteClicked(json: String) {
        try {
            // The JSON is parsed into a WebCouponItem, whose event id is used to look up the event
            // in the last update bundle.
            val webCoupon = gson.fromJson(json, WebCouponItem::class.java)
            val event = lastCompoundUpdateBundle.events[webCoupon.eventId]
                ?: throw IllegalStateException("Event with id ${webCoupon.eventId} was not found")

            // The quote key uses the event kind from the stored event and the root event id as
            // parent, so it is built the same way as the keys in the bundle.
            val id = CompositeQuoteID(
                webCoupon.eventId,
                webCoupon.factorId,
                event.eventKind,
                parentEventID = webCoupon.rootEventId
            )

            val quote = lastCompoundUpdateBundle.quotes[id]
                ?: throw IllegalStateException("Quote with id $id was not found")

            // Web quotes are always tagged BetSource.Event. Missing event or quote data raises
            // IllegalStateException, which is caught and logged.
            betDelegate.selectCouponItem(event, quote, BetSource.Event)
        } catch (error: IllegalStateException) {
            Timber.e(error)
        }
    }

    private fun onQuoteClicked(quote: Quote, isClickedFromTranslation: Boolean) {
        try {
            // Both lookups use the last stored bundle. A miss throws and is logged, so neither the
            // selection nor the analytics event happens.
            val event = lastCompoundUpdateBundle.events[quote.eventId]
                ?: throw IllegalStateException("Event with id ${quote.eventId} was not found")
            val quoteMo = lastCompoundUpdateBundle.quotes[quote.compositeQuoteID]
                ?: throw IllegalStateException("Quote with id ${quote.compositeQuoteID} was not found")
            betDelegate.selectCouponItem(event, quoteMo, if (isClickedFromTranslation) BetSource.Translation else BetSource.Event)
            // The label comes from the first matching flag in order: independent, combo, combo
            // part, else regular. A quote with both isCombo and isComboPart is counted as a combo
            // tap.
            analyticsController.sendProductEvent(
                ProductAnalyticEvent(
                    when {
                        quote.isIndependent -> "independed_express_quote_tap"
                        quote.isCombo -> "independed_combo_quote_tap"
                        quote.isComboPart -> "combo_variant_quote_tap"
                        else -> "regular_quote_tap"
                    }
                )
            )
        } catch (error: IllegalStateException) {
            Timber.e(error)
        }
    }

    override fun onCleared() {
        // The single bet is flushed to the coupon before the bet delegate is unregistered.
        // Coupon-history updating is turned off to match init, and super.onCleared runs last.
        flushSingleBetToCoupon()
        couponHistoryUC.toggleUpdating(false)
        betDelegate.unregister()
        super.onCleared()
    }
}
