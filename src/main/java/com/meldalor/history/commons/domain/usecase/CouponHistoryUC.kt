/*
 * Builds the coupon history screen's data and handles its user actions. Repository coupons,
 * subscription markers, sell state, the user's sell block, the filters, expanded coupons and event
 * extras are merged into one throttled, shared stream of view items. The selected state filter is
 * then applied to that stream to produce the screen state, and the list of offered filters is also
 * derived from it. Incoming UI events are routed to the sell, subscription and event services.
 * Results that the screen must react to go out through the two publish relays.
 */
package com.meldalor.history.commons.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.EventData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.usecase.IBetSellUC
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.commons.utils.filterSuccess
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.eventupdater.IEventMiscUpdater
import com.meldalor.core.sportbook.api.fullline.IFullLineRepository
import com.meldalor.core.sportbook.commons.eventupdater.EventMiscUpdater
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.domain.model.CouponHistoryFilterItem
import com.meldalor.history.api.domain.model.CouponHistoryFiltersInfo
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent.GlobalLoading
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent.OpenEvent
import com.meldalor.history.api.domain.model.CouponHistoryOutgoingUiEvent.ShowError
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.history.api.domain.usecase.ICouponHistoryUC
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent.CreateTicket
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent.OnCouponSellChangeToggle
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent.OnCouponSellClicked
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent.OnCouponSubscribeToggle
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent.OnEventClicked
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent.ToggleBets
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.meldalor.history.commons.R
import com.meldalor.history.commons.domain.usecase.util.CouponHistoryUcUtil
import com.meldalor.subscription.api.domain.usecase.ICouponSubscriptionUC
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Property initializers and the two init blocks run top to bottom, so each stream must be declared
 * after every stream it reads.
 */
class CouponHistoryUC @Inject constructor(
    sessionWatcher: ISessionController.Watcher,
    historyRepository: IHistoryRepositoryRx,
    fullLineRepository: IFullLineRepository,
    private val eventRepository: IEventRepositoryRx,
    eventSubscriptionUC: IEventSubscriptionUC,
    private val couponSubscriptionUC: ICouponSubscriptionUC,
    private val betSellUC: IBetSellUC,
    private val dateFormatFactory: IDateFormatFactory,
    private val currencyFormatter: ICurrencyFormatter,
    private val schedulersProvider: ISchedulerProvider,
    private val appFeatures: IAppFeatures,
    contentRepository: IContentRepositoryRx,
    private val appMetaInfo: IAppMetaInfo,
) : ICouponHistoryUC {

    /**
     * This is a publish relay, so nothing is replayed: a collector that subscribes late misses
     * errors and navigation already emitted by subscription toggles and goToEvent.
     */
    override val rxOutgoingUiEvents: PublishRelay<List<CouponHistoryOutgoingUiEvent>> =
        PublishRelay.create()

    /**
     * Receives the coupon marker of each CreateTicket event; like the relay above, it keeps no
     * history.
     */
    override val rxCreateTicketEvent: PublishRelay<String> = PublishRelay.create()

    override val isSmartRequestAvailable: Boolean

    init {
        // Smart requests stay on unless a valid content setting turns them off
        val entry = contentRepository.getPreparedEntryByAlias(
            "requestsNew.doNotUseSmartRequests",
            "Content.Setting"
        )
        // A missing entry gives null != true, so the value is true, and an invalid entry gives
        // false != true, also true. Only a valid entry gives false.
        isSmartRequestAvailable = entry?.isValid() != true
    }

    /**
     * This starts as a non-empty Optional, so the filtering branch in rxFilteredCouponHistoryItems
     * applies from the very first emission.
     */
    private val rxOptSelectedStateFilter =
        BehaviorRelay.createDefault<Optional<CouponHistoryFilterItem>>(CouponHistoryFilterItem.All.toOptional())
    /**
     * None means no marker filter; the value is handed as-is to createCouponHistoryVO.
     */
    private val rxOptSelectedMarkerFilter = BehaviorRelay.createDefault<Optional<String>>(None)
    /**
     * None means no event-id filter; it is set through couponEventsFilter and also copied into
     * each CouponHistoryItemBatch.
     */
    private val rxOptEventIdsFilter = BehaviorRelay.createDefault<Optional<Set<Int>>>(None)

    /**
     * Holds the markers of coupons whose bets are expanded; only ToggleBets changes it.
     */
    private val rxExpandedCoupons = BehaviorRelay.createDefault<Set<String>>(emptySet())

    /**
     * This mutable set is written from doOnSubscribe and doOnSuccess, which can run on I/O
     * threads. The relay below only ever receives toSet() copies, so downstream code never sees
     * the set change under it.
     */
    private val couponsSubscriptionInProgress = Collections.synchronizedSet(HashSet<String>())
    private val rxCouponsSubscriptionInProgress =
        BehaviorRelay.createDefault<Set<String>>(couponsSubscriptionInProgress.toSet())

    /**
     * Its rxEventMiscs feeds the coupon stream; toggleUpdating starts and stops it.
     */
    private val miscUpdater: IEventMiscUpdater = EventMiscUpdater(
        6000L, fullLineRepository, schedulersProvider
    )

    /**
     * Nothing is emitted until every source has produced at least one value. Bet-sell progress and
     * subscription progress are paired in an inner combineLatest, which is unpacked as
     * inProgressTuple (first is sell, second is subscription).
     */
    private val rxNonFilteredCouponHistory: Observable<Resource<CouponHistoryItemBatch>> =
        Observables.combineLatest(
            historyRepository.rxHistoryCoupons,
            couponSubscriptionUC.rxCouponMarkerItems,
            betSellUC.rxBetSellChangeOption,
            Observables.combineLatest(
                betSellUC.rxCouponSellInProgress,
                rxCouponsSubscriptionInProgress
            ),
            betSellUC.rxCouponSellStatus,
            rxOptSelectedMarkerFilter,
            rxOptEventIdsFilter,
            sessionWatcher.rxSessionInfo.map { sessionInfo ->
                sessionInfo.toNullable()?.attributes?.sellBlocked == true
            },
            rxExpandedCoupons,
            miscUpdater.rxEventMiscs,
            eventSubscriptionUC.rxIsFullSubscriptionAvailable,
        )
            .throttleLast(300L, TimeUnit.MILLISECONDS)
            .observeOn(schedulersProvider.computationScheduler)
            .map { (
                       resource,
                       couponMarkerItems,
                       betSellChangeOption,
                       inProgressTuple,
                       optCouponSellStatus,
                       optMarkerFilter,
                       optEventIdsFilter,
                       isCouponSellForbiddenToUser,
                       expandedCoupons,
                       eventMiscs,
                       isFullSubscriptionAvailable,
                   ) ->
                CouponHistoryUcUtil.createCouponHistoryVO(
                    resource,
                    couponMarkerItems,
                    inProgressTuple.first,
                    optCouponSellStatus,
                    optMarkerFilter,
                    optEventIdsFilter,
                    betSellChangeOption,
                    dateFormatFactory,
                    currencyFormatter,
                    isCouponSellForbiddenToUser,
                    expandedCoupons,
                    inProgressTuple.second,
                    eventMiscs,
                    appFeatures.supportSettings.isTickets2Enabled,
                    isSmartRequestAvailable,
                    appFeatures.useBettingTermsV2,
                    isFullSubscriptionAvailable,
                )
            }
            .replayingShare()

    /**
     * Derived only from Success batches, so loading and error states leave the offered filters
     * unchanged.
     */
    private val rxAvailableFiltersByStatus: Observable<List<CouponHistoryFilterItem>> =
        rxNonFilteredCouponHistory
            .filterSuccess()
            .map { itemBatch ->
                listOf(
                    CouponHistoryFilterItem.All,
                    CouponHistoryFilterItem.InGame,
                    CouponHistoryFilterItem.ForSale,
                    CouponHistoryFilterItem.Calculated,
                    CouponHistoryFilterItem.Subscribed,
                )
                    .filter { filterItem ->
                        // PARIBET_RU shows every filter except "Subscribed" regardless of content
                        if (appMetaInfo.appVariant != AppVariant.PARIBET_RU ||
                            filterItem == CouponHistoryFilterItem.Subscribed
                        ) {
                            // For other variants, each filter, All included, is kept only if at
                            // least one item satisfies it. An empty batch therefore yields an
                            // empty list, while PARIBET_RU still gets All, InGame, ForSale and
                            // Calculated.
                            itemBatch.items.any { filterItem.isSatisfied(it) }
                        } else {
                            true
                        }
                    }
                    .sortedBy { filterItem -> filterItem.sortOrder }
            }
            .startWith(emptyList<CouponHistoryFilterItem>())
            .distinctUntilChanged()

    private val rxFilteredCouponHistoryItems: Observable<Resource<CouponHistoryItemBatch>>

    override val rxCouponHistoryState: Observable<CouponHistoryState>

    override val rxFilterInfo: Observable<CouponHistoryFiltersInfo>

    init {
        // The selected state filter is applied here, after the shared stream, so changing it
        // reuses the last built batch without waiting for the 300 ms throttle.
        rxFilteredCouponHistoryItems = Observables.combineLatest(
            rxNonFilteredCouponHistory,
            rxOptSelectedStateFilter
        )
            .observeOn(schedulersProvider.computationScheduler)
            .map { (resource, optStateFilter) ->
                val stateFilter = optStateFilter.toNullable()
                // Only Success data is filtered, and only when a filter is set. Other resource
                // states, or a None filter, pass through untouched, and copy keeps the batch's
                // optEventIdsFilter.
                if (resource is Resource.Success && stateFilter != null) {
                    Resource.Success(
                        resource.data.copy(
                            items = resource.data.items.filter { stateFilter.isSatisfied(it) }
                        )
                    )
                } else {
                    resource
                }
            }

        // The selected filter is combined again here, so the state always carries the filter that
        // matches the items it was filtered with.
        rxCouponHistoryState = Observables.combineLatest(
            sessionWatcher.rxIsSignedIn,
            rxFilteredCouponHistoryItems,
            rxOptSelectedStateFilter,
        ) { isAuthorized, couponHistory, selectedStateOpt ->
            CouponHistoryUcUtil.createCouponHistoryState(
                isAuthorized = isAuthorized,
                couponHistory = couponHistory,
                selectedStateFilterOpt = selectedStateOpt,
            )
        }

        // distinctUntilChanged plus replayingShare means subscribers get the last filter info at
        // once, and no duplicate emission follows when coupon items change without changing the
        // available filters.
        rxFilterInfo = Observables.combineLatest(
            rxOptSelectedStateFilter,
            rxOptSelectedMarkerFilter,
            rxAvailableFiltersByStatus,
        ) { selectedStateFilter, optMarkerFilter, availableFiltersByStatus ->
            CouponHistoryUcUtil.createFiltersInfo(
                selectedStateFilterOpt = selectedStateFilter,
                optSelectedMarkerFilter = optMarkerFilter,
                availableFiltersByStatus = availableFiltersByStatus,
            )
        }.distinctUntilChanged().replayingShare()
    }

    /**
     * Turning this off pauses the misc updater; the coupon stream keeps the last misc value it
     * received.
     */
    override fun toggleUpdating(enabled: Boolean) {
        miscUpdater.toggle(enabled)
    }

    /**
     * Passing null stores None, which clears the event-id filter.
     */
    override fun couponEventsFilter(eventIds: Set<Int>?) {
        rxOptEventIdsFilter.accept(eventIds.toOptional())
    }

    override fun couponMarkerFilter(marker: String?) {
        rxOptSelectedMarkerFilter.accept(marker.toOptional())
    }

    /**
     * The payload is converted by createFilterFromPayload; a null result becomes None, which
     * disables state filtering.
     */
    override fun couponStateFilterToggle(filter: CouponHistoryFilterPayload?) {
        rxOptSelectedStateFilter.accept(
            CouponHistoryUcUtil.createFilterFromPayload(filter).toOptional()
        )
    }

    /**
     * The when runs as soon as this method is called. The ToggleBets and CreateTicket side effects
     * therefore happen right away, even if the returned Completable is never subscribed.
     */
    override fun handleUiEvent(event: CouponHistoryIncomingUiEvent): Completable {
        return Completable.wrap(
            when (event) {
                is OnCouponSellChangeToggle -> betSellUC.couponSellChangeToggle(change = event.change)
                is OnCouponSellClicked -> Completable.fromAction {
                    // Wrapped in fromAction, so the sell starts only when the caller subscribes.
                    betSellUC.startCouponSell(
                        marker = event.marker,
                        amount = event.price,
                        couponKind = event.couponKind,
                    )
                }
                is OnCouponSubscribeToggle -> couponSubscriptionUC.subscribe(
                    marker = event.marker,
                    isSubscribed = event.isSubscribed,
                )
                    .doOnSubscribe {
                        // The add and the snapshot are done under the set's lock. Without it, two
                        // toggles finishing on different threads could publish an out-of-date
                        // snapshot last.
                        synchronized(couponsSubscriptionInProgress) {
                            couponsSubscriptionInProgress.add(event.marker)
                            rxCouponsSubscriptionInProgress.accept(couponsSubscriptionInProgress.toSet())
                        }
                    }
                    .doOnSuccess {
                        synchronized(couponsSubscriptionInProgress) {
                            // The marker leaves the in-progress set only when the Single succeeds.
                            // That covers a FallibleInstance.Error result, which is then reported
                            // to the screen as ShowError.
                            couponsSubscriptionInProgress.remove(event.marker)
                            rxCouponsSubscriptionInProgress.accept(couponsSubscriptionInProgress.toSet())
                        }
                        if (it is FallibleInstance.Error) {
                            rxOutgoingUiEvents.accept(listOf(ShowError(it.errorData)))
                        }
                    }
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .ignoreElement()
                is OnEventClicked -> goToEvent(event.eventId)
                is ToggleBets -> {
                    // The relay's current set is copied before it is changed. For example, {"A"}
                    // toggled with marker "A" becomes an empty set, and with marker "B" it becomes
                    // {"A","B"}.
                    var nextValue = rxExpandedCoupons.value.toMutableSet()
                    if (nextValue.contains(event.marker)) {
                        nextValue.remove(event.marker)
                    } else {
                        nextValue.add(event.marker)
                    }
                    rxExpandedCoupons.accept(nextValue)
                    Completable.complete()
                }
                is CreateTicket -> {
                    // The use case takes no further action here; whatever collects
                    // rxCreateTicketEvent handles ticket creation.
                    rxCreateTicketEvent.accept(event.marker)
                    Completable.complete()
                }
            }
        )
    }

    /**
     * Loading is emitted first so the screen shows a global spinner. onErrorReturn turns a failure
     * of the fetch into Resource.Failure, so the spinner is always cleared and the returned
     * Completable does not fail on it.
     */
    private fun goToEvent(eventId: Int): Completable {
        return eventRepository.getEvent(eventId)
            .toObservable()
            .startWith(Resource.Loading())
            .subscribeOn(schedulersProvider.ioScheduler)
            .onErrorReturn { throwable -> Resource.Failure(throwable) }
            .doOnNext { eventResource ->
                rxOutgoingUiEvents.accept(
                    when (eventResource) {
                        is Resource.Loading -> listOf(GlobalLoading(true))
                        is Resource.Success -> listOfNotNull(
                            GlobalLoading(isEnabled = false),
                            when {
                                // A finished event, or one without an event view, shows the
                                // not-found message instead of opening. Otherwise the event opens,
                                // with a null line type falling back to UPCOMING.
                                eventResource.data.mainEvent.isFinished || eventResource.data.mainEvent.noEventView ->
                                    ShowError(ErrorData.Message(message = IStringVO.Resource(R.string.event_not_found_title)))
                                else -> OpenEvent(
                                    eventId = eventResource.data.mainEvent.eventId,
                                    lineType = eventResource.data.lineType ?: LineType.UPCOMING,
                                    eventPrefetchInfo = eventResource.data.mainEvent.mapToEventPrefetchInfo()
                                )
                            },
                        )
                        is Resource.Error -> listOf(
                            GlobalLoading(isEnabled = false),
                            ShowError(ErrorData.Message(message = IStringVO.Resource(R.string.event_not_found_title)))
                        )
                        is Resource.Failure -> listOf(
                            GlobalLoading(isEnabled = false),
                            ShowError(eventResource.getErrorData()),
                        )
                    }
                )
            }
            .ignoreElements()
    }

    /**
     * The unit carried by the shared coupon stream: the built items plus the event-id filter they
     * were built with.
     */
    data class CouponHistoryItemBatch(
        val items: List<CouponHistoryItemVO>,
        val optEventIdsFilter: Optional<Set<Int>>,
    )

    /**
     * Builds the prefetch data sent with OpenEvent. When isScoreNotRequired is set, all four score
     * fields are null. Otherwise numeric scores are parsed with toIntOrNull, so "3" becomes 3 and
     * a non-numeric value becomes null.
     */
    private fun EventData.mapToEventPrefetchInfo(): EventPrefetchInfo {
        return EventPrefetchInfo(
            eventId = eventId,
            disciplineId = tournamentInfo.disciplineId,
            eventName = name,
            team1 = team1Name,
            team2 = team2Name,
            score1 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.score1?.toIntOrNull(),
            specialScore1 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.specialScore1,
            score2 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.score2?.toIntOrNull(),
            specialScore2 = if (scoreInfo.isScoreNotRequired) null else scoreInfo.specialScore2,
            serving = scoreInfo.servingTeam,
            tournamentName = tournamentInfo.tournamentName,
            tournamentId = tournamentInfo.tournamentId,
            translationInfo = translationInfo,
            isFinished = isFinished,
            lineType = lineType,
            hasCyberSportStatistics = hasCyberSportStatistics,
        )
    }
}
