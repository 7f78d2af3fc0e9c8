/*
 * Builds the favourites list of the bets screen by reloading subscribed events on demand and on
 * the live update interval. Each load is merged with live and upcoming event data, team logos and
 * region flags. The result is published as one AccumulatedEvents snapshot through a relay. Two
 * mapper streams take successful snapshots, store the latest update bundle and feed quote and
 * score changes. A final combineLatest joins these with bet, coupon history, subscription
 * availability and footer state into the items LiveData. lastUpdateBundle backs selectQuote, and
 * finishedSubscriptions backs removeAllFinishedEvents.
 */
package com.meldalor.subscription.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.ext.combineLatest
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.domain.uc.ISystemAppSettingsUC
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.ILogoRepository
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.commons.event.repository.ILineEventRepository
import com.meldalor.core.sportbook.commons.ui.delegate.IScoreChangeStateDelegate
import com.meldalor.core.sportbook.commons.ui.mapper.QuoteChangesMapper
import com.meldalor.core.sportbook.commons.ui.mapper.ScoreChangeMapper
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.history.api.domain.usecase.ICouponHistoryUC
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.data.EventSubscriptionUpdateBundle
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionErrorNotificationVMDelegate
import com.meldalor.subscription.commons.ui.delegate.IEventSubscriptionNotificationVMDelegate
import com.meldalor.subscription.impl.ui.delegate.EventSubscriptionBottomSheetBetVMDelegate
import com.meldalor.subscription.impl.ui.delegate.IEventSubscriptionBottomSheetBetVMDelegate
import com.meldalor.subscription.impl.ui.util.EventSubscriptionVMUtil
import com.meldalor.unauthorizedcontrols.api.IUnauthorizedControlsVMDelegate
import com.jakewharton.rxrelay2.BehaviorRelay

import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

/**
 * Much of the public surface comes from Kotlin interface delegation to the injected delegates. The
 * subscription interaction is created once, from
 * eventSubscriptionUC.createInteraction(scopesProvider), while the object is constructed.
 */
class EventSubscriptionViewModel @Inject constructor(
    schedulersProvider: ISchedulerProvider,
    scopesProvider: IScopesProvider,
    unauthorizedControlsVMDelegate: IUnauthorizedControlsVMDelegate,
    private val lineEventRepository: ILineEventRepository,
    private val eventSubscriptionUC: IEventSubscriptionUC,
    private val flagsRepository: IFlagsRepository,
    internal val logoMapper: ILogoMapper,
    logoRepository: ILogoRepository,
    couponHistoryUC: ICouponHistoryUC,
    private val betDelegate: EventSubscriptionBottomSheetBetVMDelegate,
    private val eventSubscriptionNotificationVMDelegate: IEventSubscriptionNotificationVMDelegate,
    private val errorSubscriptionErrorNotificationVMDelegate: IEventSubscriptionErrorNotificationVMDelegate,
    dateFormatFactory: IDateFormatFactory,
    appFeatures: IAppFeatures,
    private val appMetaInfo: IAppMetaInfo,
    private val systemAppSettingsUC: ISystemAppSettingsUC,
    private val sponsorLogoProvider: ISponsorLogoProvider,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    internal val deviceInfo: IDeviceInfo,
    private val scoreChangesStateDelegate: IScoreChangeStateDelegate,
    private val analyticsController: IAnalyticsController,
    private val footerVMDelegate: IFooterVMDelegate,
    private val sendEventViewOpenUC: ISendEventViewOpenUC
) : BaseViewModel(scopesProvider, schedulersProvider),
    IEventSubscriptionBottomSheetBetVMDelegate by betDelegate,
    IEventSubscriptionNotificationVMDelegate by eventSubscriptionNotificationVMDelegate,
    IEventSubscriptionErrorNotificationVMDelegate by errorSubscriptionErrorNotificationVMDelegate,
    IEventSubscriptionViewModel,
    IEventSubscriptionUC.Interaction by eventSubscriptionUC.createInteraction(scopesProvider),
    IUnauthorizedControlsVMDelegate by unauthorizedControlsVMDelegate,
    IScoreChangeStateDelegate by scoreChangesStateDelegate,
    IFooterVMDelegate by footerVMDelegate {

    // Starts as a single sponsor loading placeholder, so the screen has something to show until
    // the first mapped list is posted.
    override val items: MutableLiveData<List<IViewObject>> = MutableLiveData(listOf(
        SponsorLoadingVO(
            sponsorLogo = sponsorLogoProvider.nextLogo,
            appVariant = appMetaInfo.appVariant,
            flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
        )
    ))

    // Mirrors whether the latest mapped bundle had any finished events, and is updated together
    // with finishedSubscriptions.
    override val isAnyFinishedEventExist: MutableLiveData<Boolean> = MutableLiveData(false)

    // The default snapshot has a Loading live resource, so isSuccess is false and the quote and
    // score pipelines ignore it until real data arrives.
    private val rxAccumulatedEvents: BehaviorRelay<AccumulatedEvents> = BehaviorRelay.createDefault(AccumulatedEvents.empty())
    // The empty default lets the final combineLatest emit before the first quote change is
    // computed.
    private val rxQuoteChanges: BehaviorRelay<Map<CompositeQuoteID, QuoteChange>> = BehaviorRelay.createDefault(mapOf())
    // The default value makes the reload combineLatest fire at start without waiting for fetch;
    // later accepts force an immediate reload.
    private val rxReload: BehaviorRelay<Unit> = BehaviorRelay.createDefault(Unit)

    // It is written inside both mapper pipelines after they switch to the UI scheduler, and read
    // later by selectQuote when the user taps a quote.
    @Volatile
    private var lastUpdateBundle = EventSubscriptionUpdateBundle()
    // It is replaced on every final mapping and read by removeAllFinishedEvents.
    @Volatile
    private var finishedSubscriptions: List<EventSubscription> = emptyList()

    // Property initializers run before this block, so the relays already hold their defaults when
    // the pipelines below subscribe to them.
    init {
        setScreen(ScreenKind.MY_BETS_FAVORITES)

        // Reloads the subscriptions on demand and periodically with the live update interval
        Observables.combineLatest(
            rxReload,
            Observable.interval(
                0L,
                SportbookConst.getUpdateInterval(LineType.LIVE),
                TimeUnit.MILLISECONDS
            )
        )
            .switchMap { (_, _) ->
                EventSubscriptionVMUtil.getSubscriptionStream(
                    eventSubscriptionUC,
                    lineEventRepository,
                    logoRepository,
                    schedulersProvider,
                    deviceInfo.localeISO2,
                )
            }
            .observeOn(schedulersProvider.computationScheduler)
            .map { (liveEventsResource, lineEventsResource, logosResource, subscriptions) ->
                val liveEvents = liveEventsResource.dataOrNull ?: emptyList()
                // dataOrNull gives null for a loading or failed resource, and the elvis turns that
                // into an empty list so the mapping still produces a snapshot.
                val lineEvents = lineEventsResource.dataOrNull ?: emptyList()
                // The combined list is used only to build the team-to-region lookups below.
                val allEvents = liveEvents + lineEvents
                // Each subscription is copied with a corrected type and line type. For example, an
                // EVENT_START subscription for event 42 becomes FAVORITE with LIVE when 42 is
                // among the live event ids.
                val updatedSubscriptions = subscriptions.map { subscription ->
                    // An event-start subscription of an event that is already live is shown as a favorite
                    val subscriptionType = if (subscription.subscriptionType == EventSubscriptionType.EVENT_START) {
                        // The live id list is rebuilt for every subscription, so the cost grows
                        // with subscriptions times live events.
                        if (liveEvents.map { it.eventId }.contains(subscription.eventId)) {
                            EventSubscriptionType.FAVORITE
                        } else {
                            subscription.subscriptionType
                        }
                    } else {
                        subscription.subscriptionType
                    }
                    // Any subscription whose event is not live gets UPCOMING, even when its event
                    // appears in neither list.
                    val lineType = LineType.LIVE.takeIf { liveEvents.map { it.eventId }.contains(subscription.eventId) }
                        ?: LineType.UPCOMING
                    subscription.copy(subscriptionType = subscriptionType, lineType = lineType)
                }
                // associate keeps the last pair per key, so a team seen in several events ends
                // with the region from the last one. All events with a null team id collapse into
                // one null key.
                val team1Regions = allEvents.associate { it.team1Id to it.team1RegionId }
                // In the plus below, team2 entries override team1 entries on a shared key. For
                // example, team 7 as team1 in region 3 and as team2 in region 5 ends up with
                // region 5.
                val team2Regions = allEvents.associate { it.team2Id to it.team2RegionId }
                // Region flags keyed by team id, teams without an id are skipped
                val flagsByTeamIds = (team1Regions + team2Regions)
                    .mapNotNull { (teamId, regionId) ->
                        teamId?.let { it to flagsRepository.getFlagByRegionId(regionId.toString()) }
                    }
                    .toMap()
                // The snapshot is emitted even when some resources are not Success, so the final
                // list can still render loading or error states.
                AccumulatedEvents(
                    liveEventsResource,
                    lineEventsResource,
                    logosResource,
                    updatedSubscriptions,
                    flagsByTeamIds
                )
            }
            .subscribe(rxAccumulatedEvents)
            .addTo(scopesProvider.onClearDisposables)

        // The filter passes only snapshots whose three resources are Success, which is what makes
        // the casts below hold.
        QuoteChangesMapper()
            .createStream(
                rxAccumulatedEvents
                    .filter { it.isSuccess }
                    .map {
                        // The same snapshot is turned into an update bundle here and again in the
                        // score pipeline, so the bundle is computed twice per successful load.
                        EventSubscriptionVMUtil.getUpdateBundle(
                            (it.liveEventsResource as Resource.Success<List<LineEventData>>).data,
                            (it.lineEventsResource as Resource.Success<List<LineEventData>>).data
                        )
                    }
                    .observeOn(schedulersProvider.uiScheduler)
                    .map {
                        // Both pipelines assign this field, so whichever runs last on the UI
                        // scheduler wins. Coupon items are refreshed with the new event info
                        // before quotes flow on.
                        lastUpdateBundle = it
                        updateCouponItems(it.eventsUpdateInfo)
                        // Only the quotes map goes on to QuoteChangesMapper, and the changes it
                        // derives land in rxQuoteChanges.
                        it.quotes
                    }
            )
            .subscribeTo(rxQuoteChanges)

        // This mirrors the quote pipeline but extracts scores, publishing the derived score
        // changes into rxScoreChanges.
        ScoreChangeMapper()
            .createStream(
                rxAccumulatedEvents
                    .filter { it.isSuccess }
                    .map {
                        EventSubscriptionVMUtil.getUpdateBundle(
                            (it.liveEventsResource as Resource.Success<List<LineEventData>>).data,
                            (it.lineEventsResource as Resource.Success<List<LineEventData>>).data
                        )
                    }
                    .observeOn(schedulersProvider.uiScheduler)
                    .map {
                        // This repeats the quote pipeline's store and coupon refresh for the same
                        // snapshot.
                        lastUpdateBundle = it
                        updateCouponItems(it.eventsUpdateInfo)
                        // The scores map is what ScoreChangeMapper turns into score changes.
                        it.scores
                    }
            )
            .subscribeTo(rxScoreChanges)

        // Nothing is emitted until all seven sources have produced a value. throttleLatest then
        // caps mapping at about one run per 200 ms while keeping the newest combination.
        Observables.combineLatest(
            rxAccumulatedEvents,
            rxQuoteChanges,
            betDelegate.betUC.rxItemStates,
            rxScoreChanges,
            couponHistoryUC.rxCouponHistoryState,
            eventSubscriptionUC.rxIsFullSubscriptionAvailable,
            footerVMDelegate.rxFooterState
        )
            .throttleLatest(
                200,
                TimeUnit.MILLISECONDS
            )
            .observeOn(schedulersProvider.computationScheduler)
            .map { (
                       events,
                       quoteChanges,
                       quoteStates,
                       scoreChanges,
                       couponHistoryState,
                       isFullSubscriptionAvailable,
                       footerState
                   ) ->
                EventSubscriptionVMUtil.map(
                    dateFormatFactory = dateFormatFactory,
                    subscriptions = events.subscriptions,
                    liveEventsResource = events.liveEventsResource,
                    lineEventsResource = events.lineEventsResource,
                    logosResource = events.logosResource,
                    quoteChanges = quoteChanges,
                    quoteStates = quoteStates,
                    scoreChanges = scoreChanges,
                    appFeatures = appFeatures,
                    logoMapper = logoMapper,
                    couponHistoryState = couponHistoryState,
                    subscriptionAvailability = isFullSubscriptionAvailable,
                    lang = deviceInfo.localeISO2,
                    footerState = footerState,
                    flagsByTeamIds = events.flagsByTeamIds,
                )
            }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe { bundle ->
                items.postValue(bundle.items)
                // This is derived from the same bundle as finishedSubscriptions, so the flag and
                // the list stay consistent.
                isAnyFinishedEventExist.postValue(bundle.finishedEvents.isNotEmpty())
                // A later removeAllFinishedEvents removes exactly this list.
                finishedSubscriptions = bundle.finishedEvents
            }
            .addTo(scopesProvider.onClearDisposables)
    }

    // The placeholder is set synchronously through value, so this must be called on the main
    // thread. The relay accept then makes the reload combineLatest emit, and switchMap drops any
    // load still in flight.
    override fun fetch() {
        items.value = listOf(
            SponsorLoadingVO(
                sponsorLogo = sponsorLogoProvider.nextLogo,
                appVariant = appMetaInfo.appVariant,
                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
            )
        )
        rxReload.accept(Unit)
    }

    // The early return skips a removal call when the last mapping had no finished events.
    override fun removeAllFinishedEvents() {
        if (finishedSubscriptions.isEmpty()) return

        removeAll(finishedSubscriptions)
    }

    // Both lookups use the bundle stored by the latest successful load. If the event or quote is
    // missing, the thrown exception is caught and logged, so no bet is selected and no analytics
    // event is sent.
    override fun selectQuote(quote: Quote) {
        try {
            val event = lastUpdateBundle.events[quote.eventId] ?: throw IllegalStateException("Event with id ${quote.eventId} was not found")
            val quoteData = lastUpdateBundle.quotes[quote.compositeQuoteID] ?: throw IllegalStateException("Quote with id ${quote.compositeQuoteID} was not found")
            betDelegate.selectCouponItem(event, quoteData, BetSource.Favorite)

            analyticsController.sendProductEvent(
                ProductAnalyticEvent(
                    name = when {
                        // The checks run in order, so a quote flagged both independent and combo
                        // is reported as independent.
                        quote.isIndependent -> "independed_express_quote_tap"
                        quote.isCombo -> "independed_combo_quote_tap"
                        quote.isComboPart -> "combo_variant_quote_tap"
                        else -> "regular_quote_tap"
                    }
                )
            )
        } catch (e: IllegalStateException) {
            // Only IllegalStateException is caught here; other exceptions from the delegate or
            // analytics propagate.
            Timber.e(e)
        }
    }

    // The result of the view-open call is ignored, and the subscription is disposed with the other
    // disposables when the view model is cleared.
    override fun onEventClick(prefetchInfo: EventPrefetchInfo) {
        sendEventViewOpenUC
            .invoke(
                eventID = prefetchInfo.eventId,
                disciplineID = prefetchInfo.disciplineId,
                hasCyberSportStatistics = prefetchInfo.hasCyberSportStatistics
            )
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    // The pending single bet is flushed before the bet delegate is unregistered, and both run
    // before the base class clearing.
    override fun onCleared() {
        betDelegate.flushSingleBetToCoupon()
        betDelegate.unregister()
        super.onCleared()
    }

    // A remote subscription type with system notifications turned off shows the system push
    // settings dialog instead of subscribing. Local types, or enabled notifications, go straight
    // to subscribe.
    override fun subscribeToEvent(subscriptionType: EventSubscription, shouldSubscribe: Boolean) {
        if (!systemAppSettingsUC.readAreNotificationsEnabled() && subscriptionType.subscriptionType.isRemoteSubscription()) {
            betDelegate.sendShowSystemPushSettingsDialogEvent()
            return
        }
        subscribe(subscriptionType, shouldSubscribe)
    }

    // This is an immutable snapshot of one load. The constructor accepts out-projected resources,
    // and the properties below expose them under the types that the downstream casts and mapping
    // use.
    private class AccumulatedEvents(
        liveEventsResource: Resource<out List<LineEventData>>,
        lineEventsResource: Resource<out List<LineEventData>>,
        logosResource: Resource<out Map<Int, TeamLogo>>,
        val subscriptions: List<EventSubscription>,
        val flagsByTeamIds: Map<Int, CountryFlag>
    ) {
        val liveEventsResource: Resource<List<LineEventData>> = liveEventsResource
        val lineEventsResource: Resource<List<LineEventData>> = lineEventsResource
        val logosResource: Resource<Map<Int, TeamLogo>> = logosResource

        /**
         * Logos must also be Success, so a failed logo load stops quote and score change updates
         * even when the event data loaded.
         */
        val isSuccess get() = this.liveEventsResource is Resource.Success<List<LineEventData>> &&
                this.lineEventsResource is Resource.Success<List<LineEventData>> &&
                this.logosResource is Resource.Success<Map<Int, TeamLogo>>

        companion object {
            // Because live is Loading, isSuccess is false for this value whatever the other two
            // resources hold.
            fun empty() = AccumulatedEvents(
                Resource.Loading<List<LineEventData>>(),
                emptyList<LineEventData>().wrapIntoResource(),
                emptyMap<Int, TeamLogo>().wrapIntoResource(),
                emptyList(),
                mapOf()
            )
        }
    }
}
