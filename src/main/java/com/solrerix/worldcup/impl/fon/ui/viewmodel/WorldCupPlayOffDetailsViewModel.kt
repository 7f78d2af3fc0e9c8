/*
 * Drives the World Cup play-off details screen by combining the tournament table stream, the
 * current page scroll request and the footer state, then mapping them into screen state through
 * the play-off mapper. Each successful table also refreshes a cache of events by ID and the
 * tournament caption, which selectEvent later reads to build navigation payloads. Page selection,
 * from a filter chip or from list scrolling, pushes a new request into the scroll relay, and the
 * combined stream re-emits. onStart starts a locale-driven reload and a periodic refresh loop, and
 * both are disposed on stop.
 */
package com.solrerix.worldcup.impl.fon.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOffStandingEvent
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.api.ui.data.PlayOffDetailsPageType
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewFilterType
import com.solrerix.worldcup.impl.fon.ui.data.PlayOffPageScrollRequest
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupPlayOffDetails
import com.solrerix.worldcup.impl.fon.ui.mapper.IWorldCupViewModelPlayOffMapper
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffEventVO
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.data.TimerIndicatorInfo
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import com.meldalor.core.commons.utils.rxTimer
import com.meldalor.core.sportbook.api.SportbookConst
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.sponsorlogo.provider.ISponsorLogoProvider
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.feature.favoriteteam.api.ui.data.IFavoriteFlagLoaderProvider
import com.meldalor.footer.api.ui.IFooterVMDelegate
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlin.math.min

class WorldCupPlayOffDetailsViewModel @Inject constructor(
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val localeManager: ILocaleManager,
    private val appMetaInfo: IAppMetaInfo,
    private val sponsorLogoProvider: ISponsorLogoProvider,

    private val worldCupDataUC: IWorldCupDataUC,
    private val playOffVMMapper: IWorldCupViewModelPlayOffMapper,
    private val favouriteTeamFlagLoaderProvider: IFavoriteFlagLoaderProvider,
    private val footerVMDelegate: IFooterVMDelegate
) : BaseViewModel(scopesProvider, schedulersProvider), IFooterVMDelegate by footerVMDelegate, IWorldCupPlayOffDetailsViewModel {

    override val state: MutableLiveData<WorldCupPlayOffDetails> = MutableLiveData()
    override val routingEvent: SingleLiveEvent<BaseScreenPayload> = SingleLiveEvent()

    @Volatile
    private var eventsByEventID: Map<Int, WorldCupPlayOffStandingEvent> = emptyMap()

    /**
     * Holds the latest tournament name, or an empty string when the table has none; it is used
     * only in the finished-event toolbar title.
     */
    @Volatile
    private var worldCupCaption: String = ""

    /**
     * Starts with None because combineLatest emits nothing until every source has emitted once, so
     * the screen can render before any page is chosen.
     */
    private val rxScrollRequest: BehaviorRelay<Optional<PlayOffPageScrollRequest>> = BehaviorRelay.createDefault(None)

    init {
        setScreen(ScreenKind.WORLD_CUP_PLAY_OFF_DETAILS)

        Observables.combineLatest(
            worldCupDataUC.rxWorldCupTable,
            rxScrollRequest,
            rxFooterState
        )
            .doOnSubscribe {
                // Posts a sponsor loading placeholder at subscription time, before the first table
                // arrives; the first mapped state later replaces it.
                state.postValue(
                    WorldCupPlayOffDetails(
                        items = listOf(
                            SponsorLoadingVO(
                                sponsorLogo = sponsorLogoProvider.currentLogo,
                                appVariant = appMetaInfo.appVariant,
                                flagLoaderVO = favouriteTeamFlagLoaderProvider.nextFlagLoaderVO
                            )
                        )
                    )
                )
            }
            .doOnNext { (playOffResult, _, _) ->
                if (playOffResult is FallibleInstance.Success) {
                    // The cache and caption are refreshed only on Success. A failure keeps the
                    // previous values but is still passed to the mapper.
                    playOffResult.instance
                        .also {
                            worldCupCaption = it.tournamentName.orEmpty()
                        }
                        .playOffRounds
                        .standings
                        .orEmpty()
                        .flatMap { it.events }
                        .filter { it.eventID != null }
                        .let {
                            // Events without an ID are filtered out first, so the !! cannot throw.
                            // If two events share an ID, associateBy keeps the later one.
                            eventsByEventID = it.associateBy { it.eventID!! }
                        }
                }
            }
            .map { (playOffData, scrollRequest, footerState) ->
                playOffVMMapper.mapDetails(playOffData, scrollRequest, footerState)
            }
            .subscribeTo(state)
    }

    override fun onStart() {
        super.onStart()

        // distinctUntilChanged skips reloads for a repeated locale. switchMapCompletable drops an
        // in-flight update when the locale changes again.
        localeManager
            .rxLocale
            .distinctUntilChanged()
            .switchMapCompletable { locale ->
                worldCupDataUC
                    .update(locale.language)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)

        startAutoUpdates()
    }

    override fun selectPage(filterItemVO: WorldCupOverviewFilterItemVO) {
        val filterType = filterItemVO.filterType

        if (filterType is WorldCupOverviewFilterType.PlayOff) {

            // Returns early when the chip's page is already selected, so the same request is not
            // emitted twice.
            if (filterType.page == rxScrollRequest.value.toNullable()?.selectedPage) return

            rxScrollRequest.accept(
                PlayOffPageScrollRequest(
                    selectedPage = filterType.page,
                    shouldScrollToSelectedPage = true
                ).toOptional()
            )
        }
    }

    override fun selectPage(firstPosition: Int, lastPosition: Int) {
        // Once the last visible position reaches the final's position, the final page wins even if
        // earlier rounds are still partly visible. Otherwise the smaller of the two positions is
        // used, so first=3 and last=1 gives 1.
        val position = if (lastPosition >= PlayOffDetailsPageType.FINAL.position) {
            PlayOffDetailsPageType.FINAL.position
        } else {
            min(firstPosition, lastPosition)
        }

        // Positions at or below the 1/8 page map to it, and any position between the listed values
        // falls through to FINAL_1_8 as well.
        val pageType = when {
            position <= PlayOffDetailsPageType.FINAL_1_8.position -> PlayOffDetailsPageType.FINAL_1_8
            position == PlayOffDetailsPageType.FINAL_1_4.position -> PlayOffDetailsPageType.FINAL_1_4
            position == PlayOffDetailsPageType.SEMIFINAL.position -> PlayOffDetailsPageType.SEMIFINAL
            position >= PlayOffDetailsPageType.FINAL.position -> PlayOffDetailsPageType.FINAL
            else -> PlayOffDetailsPageType.FINAL_1_8
        }
        if (pageType == rxScrollRequest.value.toNullable()?.selectedPage) return

        // shouldScrollToSelectedPage is false because the user has already scrolled there, so the
        // request only marks the page as selected.
        rxScrollRequest.accept(
            PlayOffPageScrollRequest(
                selectedPage = pageType,
                shouldScrollToSelectedPage = false
            ).toOptional()
        )
    }

    override fun selectEvent(event: WorldCupPlayOffEventVO) {
        // Items with no ID cannot be routed, so the tap is ignored.
        val eventID = event.eventID ?: return

        // Returns early when the event is not in the latest cached table.
        val standingEvent = eventsByEventID[eventID] ?: return

        val prefetchInfo = playOffVMMapper.mapPrefetchInfo(eventID, standingEvent)

        // Finished events open the World Cup event details screen, titled "caption. stage name".
        // All other states open the general event screen with prefetch info and the item's line
        // type.
        val screenPayload = when (event.eventTimeState) {
            is EventTimeState.Finished -> {
                WorldCupEventDetailsPayload(
                    toolbarTitle = "${worldCupCaption}. ${standingEvent.stageName}".asVO(),
                    eventId = eventID
                )
            }
            else -> {
                EventPayload(
                    eventId = eventID,
                    prefetchInfo = prefetchInfo,
                    eventType = event.lineType
                )
            }
        }

        // SingleLiveEvent delivers the payload as a one-off navigation event.
        routingEvent.postValue(screenPayload)
    }

    /**
     * Every rxUpdatedEvent emission restarts the countdown through switchMap, so a fresh update
     * resets the timer. The countdown's ticks carry the timer percentage without requesting data.
     * The final tick has requiresDataUpdate set to true and triggers a reload.
     */
    private fun startAutoUpdates() {
        worldCupDataUC
            .rxUpdatedEvent
            .switchMap {
                // Countdown until the next update, then a tick that requests data refresh
                Observable.concat(
                    rxTimer(20L, SportbookConst.getUpdateInterval(LineType.UPCOMING))
                        .map { timerPercent -> TimerIndicatorInfo(false, timerPercent) },
                    Observable.just(TimerIndicatorInfo(true, 0f))
                )
            }
            .flatMap {
                if (it.requiresDataUpdate) {
                    // Reads the locale at tick time, so the reload uses the current language
                    // rather than the one active when onStart ran.
                    val language = localeManager.locale.language

                    // andThen re-emits the tick only after the update completes; a failed update
                    // errors the chain and ends the refresh loop.
                    worldCupDataUC
                        .update(language)
                        .andThen(Observable.just(it))
                } else {
                    Observable.just(it)
                }
            }
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe()
            .addTo(scopesProvider.onStopDisposables)
    }
}
