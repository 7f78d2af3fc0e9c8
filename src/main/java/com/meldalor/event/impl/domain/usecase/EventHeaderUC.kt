/*
 * Builds the event screen's header, toolbar, landscape and screen-orientation states as Rx
 * streams. It combines the event lineup, logos, statistics, visual and audio translations,
 * match-center data, onboarding flags and bet states. Relays in this class hold the screen state,
 * and the view writes to them through an Interaction returned by createInteraction. Each
 * Interaction's init starts the subscriptions that load match-center data and translation lists,
 * open picture-in-picture, feed the audio agent and switch muting and popups; all of them end when
 * the scope's onClearDisposables is cleared. Prefetch info lets the header and toolbar show
 * content before the first successful lineup arrives.
 */
package com.meldalor.event.impl.domain.usecase

import android.content.pm.ActivityInfo
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.Tuple4
import com.solrerix.core.common.ext.combineLatest
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.event.model.LineupData
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.event.api.domain.model.TranslationPickerItem
import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.core.commons.utils.filterFalse
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.TeamsEventsResultStatistics
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.event.api.domain.agent.IAudioTranslationAgent
import com.meldalor.event.api.domain.agent.IEventAgent
import com.meldalor.event.api.domain.agent.IVisualTranslationAgent
import com.meldalor.event.api.domain.controller.IPictureInPictureController
import com.meldalor.event.api.domain.controller.ITranslationMuteController
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.EventPickerInfoBundle
import com.meldalor.event.api.domain.model.InternalEventHeaderUiEvent
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterDataWrapper
import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationInfo
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.audio.NoiseState
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.api.domain.usecase.IEventHeaderUC
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.ext.shouldShow
import com.meldalor.event.api.ui.model.EventTranslationMetaInfo
import com.meldalor.event.api.ui.model.StatItem
import com.meldalor.event.api.ui.state.EventHeaderState
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.api.ui.state.EventToolbarState
import com.meldalor.event.api.ui.state.EventTranslationState
import com.meldalor.event.api.ui.state.EventViewAudioTranslationState
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.meldalor.event.impl.domain.internal.EventHeaderGeneralInfo
import com.meldalor.event.impl.domain.internal.EventHeaderUCUtil
import com.meldalor.inappmessaging.api.domain.SuspendScreen
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.onboarding.api.domain.IOnboardingController
import com.meldalor.onboarding.api.domain.data.OnboardingConstraint
import com.meldalor.onboarding.api.domain.data.OnboardingInfo
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@Suppress("LongParameterList")
class EventHeaderUC @Inject constructor(
    internal val eventAgent: IEventAgent,
    private val sessionWatcher: ISessionController.Watcher,
    internal val visualTranslationAgent: IVisualTranslationAgent,
    internal val audioTranslationAgent: IAudioTranslationAgent.IEventViewTranslation,
    internal val broadcastProvider: IBroadcastProvider,
    internal val appFeatures: IAppFeatures,
    internal val logoMapper: ILogoMapper,
    private val schedulerProvider: ISchedulerProvider,
    internal val pipController: IPictureInPictureController,
    internal val translationMuteController: ITranslationMuteController.IEventView,
    private val onboardingController: IOnboardingController,
    private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
    internal val dateFormatFactory: IDateFormatFactory,
    private val eventStatisticsUC: EventStatisticsUC,
    betUC: IBetUC
) : IEventHeaderUC {

    /**
     * Written by setEventId; rxVisualTranslationItems compares it with the event id currently
     * shown in picture-in-picture.
     */
    internal var eventId: Int? = null
    /**
     * Updated on the UI scheduler each time the derived audio info changes. It is passed to the
     * audio agent in onViewStarted, and markAudioTranslationWasStarted reads its event id.
     */
    internal var lastKnownAudioTranslationInfo: AudioTranslationInfo? = null

    /**
     * Written on the computation scheduler by rxPickerInfoBundle and read from handleUiEvent,
     * which is why it is volatile. It stays null until the first picker bundle is emitted.
     */
    @Volatile
    private var latestPickerItemIds: List<String>? = null

    /**
     * Set to true by the first successful lineup. The shown code never sets it back, so once the
     * lineup has loaded, later header states and the prefetch placeholder keep reporting that a
     * success existed.
     */
    @Volatile
    private var successResultExisted: Boolean = false

    /**
     * Declared internal and never written in this class; the match-center subscriber built in
     * Interaction's init is given this use case instance.
     */
    internal val rxOptMatchCenterDataWrapper = BehaviorRelay.createDefault<Optional<MatchCenterDataWrapper>>(None)
    private val rxOptActiveTranslationItem = BehaviorRelay.createDefault<Optional<VisualTranslationItem>>(None)
    private val rxOptToolbarInfo = BehaviorRelay.createDefault<Optional<ToolbarBundle>>(None)
    private val rxOptEventPrefetchInfo = BehaviorRelay.createDefault<Optional<EventPrefetchInfo>>(None)
    /**
     * A counter whose changes restart the translation-loading chain in Interaction's init. The
     * default 0 triggers the first load, and each retryTranslation adds one, so every retry is a
     * new value.
     */
    private val rxVisualTranslationRetry = BehaviorRelay.createDefault(0)
    /**
     * Holds the event id paired with that event's translation list, or None after
     * releaseResources. It feeds the visual items, the picker bundle and the landscape state.
     */
    private val rxRawTranslationItemsCached = BehaviorRelay.createDefault<Optional<Pair<Int, List<VisualTranslationItem>>>>(
        None
    )
    /**
     * The picker id the user or a filter selected. The isAutoScroll flag records whether the
     * choice came from a picker tap (true) or from setEventLiveFilterInfo (false).
     */
    internal val rxSelectedVisualTranslationItem = BehaviorRelay.createDefault<Optional<SelectedTranslation>>(None)
    internal val rxOptSelectedPeriodStatsStats = BehaviorRelay.createDefault<Optional<PeriodStatsData>>(None)
    /**
     * Unlike the other relays it has no default value. Every combineLatest that includes it
     * therefore emits nothing until some code accepts a value into it, and that includes
     * rxTranslationMetaInfo, rxHeaderState and rxHeaderLandscapeState.
     */
    internal val rxOptStats: BehaviorRelay<Optional<Map<PeriodStatsData, List<StatItem>>>> = BehaviorRelay.create()
    private val rxIsStatsShown = BehaviorRelay.createDefault(false)

    /**
     * Starts true and is set to false by setEventLiveFilterInfo and by AutoScrollCompleted;
     * nothing shown here sets it back to true.
     */
    @Volatile
    internal var isAutoScrollEnabled: Boolean = true
    /**
     * Starts with None, so the landscape combine can emit before any catalog result arrives.
     */
    private val rxOptEventCatalog: Observable<Optional<FallibleInstance<EventCatalogModel>>> = eventAgent.rxEventCatalog
        .map { it.toOptional() }
        .startWith(None)

    /**
     * Passes only successful lineup results, so every stream built on it waits for the first
     * success. It is not shared, so each stream that uses it subscribes to all four sources
     * separately.
     */
    private val rxLineupData: Observable<Tuple4<LineupData, Map<Int, TeamLogo>, Optional<Statistics>, TeamsEventsResultStatistics>> =
        Observables.combineLatest(
            eventAgent.rxLineupData.filterSuccess().doOnNext { successResultExisted = true },
            eventAgent.rxLogos,
            eventStatisticsUC.rxEventStatistics,
            eventStatisticsUC.rxTeamsStatistics
        )

    /**
     * Uses the raw lineup stream, including failures, and emits true only when the latest result
     * is an Error instance.
     */
    override val rxEventIsNotFound: Observable<Boolean> = eventAgent.rxLineupData
        .map { it is FallibleInstance.Error }

    override val rxNoiseState: Observable<NoiseState> = audioTranslationAgent.rxNoiseState
    private val rxIsViewStarted = BehaviorRelay.createDefault(false)
    private val rxIsTranslationSelected = BehaviorRelay.createDefault(false)

    /**
     * switchMap rebuilds the stream whenever distinct prefetch info arrives. With Some, the header
     * shows data built from the prefetch info first and is replaced once the lineup-based info
     * emits. replayingShare keeps one upstream subscription and replays the last value to each new
     * subscriber.
     */
    internal val rxEventHeaderGeneralInfo: Observable<EventHeaderGeneralInfo> = rxOptEventPrefetchInfo
        .distinctUntilChanged()
        .switchMap { optPrefetchInfo ->
            val originalEventHeaderStream = rxLineupData
                .map { (lineupData, logos, optStats, eventsResults) ->
                    EventHeaderUCUtil.mapGeneralInfo(lineupData, logoMapper, dateFormatFactory, logos, optStats.toNullable(), eventsResults, appFeatures.shootoutsSettings)
                }
                .distinctUntilChanged()

            if (optPrefetchInfo is Some<EventPrefetchInfo>) {
                originalEventHeaderStream.startWith(
                    EventHeaderUCUtil.mapGeneralInfo(optPrefetchInfo.value)
                )
            } else {
                originalEventHeaderStream
            }
        }
        .replayingShare()

    /**
     * Combines the header info, mute flag, selected period, stats map, stats toggle and stats
     * onboarding state. The onboarding state for STATS_FEATURE is gated by the match-center
     * statistics config flag. No value is emitted until rxOptStats has one.
     */
    private val rxTranslationMetaInfo: Observable<EventTranslationMetaInfo> = Observable.combineLatest(
        rxEventHeaderGeneralInfo,
        translationMuteController.rxIsMuted,
        rxOptSelectedPeriodStatsStats.distinctUntilChanged(),
        rxOptStats,
        rxIsStatsShown,
        onboardingController.getOnboardingInfoAsStream(
            STATS_FEATURE,
            OnboardingConstraint(
                appVersionConstraint = OnboardingConstraint.AppVersionConstraint(featureSemanticVersion = 62000),
                isAllowedByConfigConstraint = appFeatures.matchCenterEventStatistics.isEnabled
            )
        )
    ) { generalInfo: EventHeaderGeneralInfo, isMuted: Boolean, optSelectedPeriodStat: Optional<PeriodStatsData>,
        optStats: Optional<Map<PeriodStatsData, List<StatItem>>>, isStatsShown: Boolean, statsOnboarding: OnboardingInfo ->
        EventHeaderUCUtil.mapTranslationMetaInfo(
            generalInfo,
            isMuted,
            optSelectedPeriodStat.toNullable(),
            optStats.toNullable(),
            isStatsShown,
            statsOnboarding
        )
    }
        .distinctUntilChanged()

    /**
     * Mapping runs on the computation scheduler. The boolean argument tells the mapper whether the
     * event shown in picture-in-picture is this use case's event.
     */
    private val rxVisualTranslationItems: Observable<List<IViewObject>> = Observables.combineLatest(
        rxRawTranslationItemsCached,
        rxTranslationMetaInfo,
        pipController.rxEventIdInPiPMode
    )
        .observeOn(schedulerProvider.computationScheduler)
        .map { (cachedItems, headerInfo, pipEventId) ->
            EventHeaderUCUtil.mapVisualTranslationItems(
                cachedItems,
                headerInfo,
                pipEventId.toNullable() == eventId,
                appFeatures
            )
        }

    /**
     * The mapped bundle exposes items and keys, and the code treats them as parallel lists:
     * setEventLiveFilterInfo finds an index in items and reads the id at the same index in keys.
     * The doOnNext stores the keys so that a pager position can later be turned back into an id.
     */
    private val rxPickerInfoBundle: Observable<EventPickerInfoBundle> = Observables.combineLatest(
        rxEventHeaderGeneralInfo,
        rxOptMatchCenterDataWrapper,
        rxRawTranslationItemsCached,
        rxSelectedVisualTranslationItem.distinctUntilChanged()
    )
        .observeOn(schedulerProvider.computationScheduler)
        .map { (generalInfo, optMatchCenter, optRawTranslations, optSelectedItemInfo) ->
            EventHeaderUCUtil.mapPickerInfoBundle(
                generalInfo,
                optMatchCenter,
                optRawTranslations.toNullable()?.second,
                optSelectedItemInfo
            )
        }
        .doOnNext { latestPickerItemIds = it.keys }
        .replayingShare()

    /**
     * A bundle counts as ready only when both tournamentName and disciplineId are non-null. For
     * example, prefetch info with a tournament name and discipline 5 is used as it is. A bundle
     * missing either value is replaced by one built from each successful lineup, and switchMap
     * drops that lineup subscription as soon as a ready bundle arrives.
     */
    override val rxToolbarState: Observable<EventToolbarState> = rxOptToolbarInfo
        .observeOn(schedulerProvider.computationScheduler)
        .switchMap { optToolbarInfo ->
            val toolbarInfo = optToolbarInfo.toNullable()
            val isReady = toolbarInfo?.disciplineId != null && toolbarInfo.tournamentName != null

            if (isReady) {
                Observable.just(optToolbarInfo)
            } else {
                rxLineupData
                    .map { (lineupData, _, _, _) -> lineupData }
                    .map { lineupData ->
                        val tournamentInfo = lineupData.mainEvent.tournamentInfo

                        ToolbarBundle(
                            tournamentName = tournamentInfo.tournamentName,
                            disciplineId = tournamentInfo.disciplineId
                        ).toOptional()
                    }
            }
        }
        .map { optBundle ->
            EventHeaderUCUtil.mapToolbarState(optBundle.toNullable())
        }
        .distinctUntilChanged()

    /**
     * Needs every one of the ten sources to emit once, including a successful lineup and a value
     * in rxOptStats. Until then only the prefetch placeholder added below is shown.
     */
    override val rxHeaderState: Observable<EventHeaderState> = Observables.combineLatest(
        rxEventHeaderGeneralInfo,
        rxOptMatchCenterDataWrapper,
        rxVisualTranslationItems,
        rxPickerInfoBundle,
        rxEventIsNotFound,
        audioTranslationAgent.rxTranslationState,
        onboardingController.getOnboardingInfoAsStream(
            key = AUDIO_TRANSLATION_FEATURE,
            constraint = OnboardingConstraint(
                signInConstraint = OnboardingConstraint.SignInConstraint.SignedInOnly,
                appVersionConstraint = OnboardingConstraint.AppVersionConstraint(featureSemanticVersion = 61700)
            )
        ),
        rxOptSelectedPeriodStatsStats.distinctUntilChanged(),
        rxOptStats,
        rxLineupData
    )
        .observeOn(schedulerProvider.computationScheduler)
        .throttleLatest(200L, TimeUnit.MILLISECONDS)
        .map { (generalInfo, optMatchCenterDataWrapper, visualTranslationItems, pickerInfoBundle, isError, audioTranslationState, audioTranslationOnboarding, statsData, stats, eventData) ->
            val isAudioLabelShown = eventAgent.checkIfAudioLabelShouldBeShown(eventData.first.mainEvent.eventId)
            // 90 and 60 minutes in milliseconds
            val matchDuration = when (eventData.first.mainEvent.tournamentInfo.disciplineId) {
                1 -> 5_400_000
                2 -> 3_600_000
                else -> null
            }
            EventHeaderUCUtil.mapTranslationState(
                generalInfo,
                optMatchCenterDataWrapper,
                visualTranslationItems,
                matchDuration,
                pickerInfoBundle,
                isError,
                successResultExisted,
                audioTranslationState,
                isAudioLabelShown,
                audioTranslationOnboarding,
                statsData.toNullable(),
                stats.toNullable()
            )
        }
        .distinctUntilChanged()
        .startWith(ObservableSource<EventHeaderState> { emitter ->
            rxOptEventPrefetchInfo.value.toNullable()?.let { eventPrefetchInfo ->
                val header = EventHeaderState(
                    items = listOf(
                        EventHeaderUCUtil.getHeaderCarouselItem(
                            EventHeaderUCUtil.mapGeneralInfo(eventPrefetchInfo),
                            None,
                            null,
                            false,
                            successResultExisted
                        )
                    ),
                    pickerItems = emptyList(),
                    selectedItemIndex = null,
                    isPagerSwipeEnabled = false,
                    eventViewAudioTranslationState = EventViewAudioTranslationState(
                        AudioTranslationState.UnAvailable,
                        OnboardingInfo(false),
                        false
                    ),
                    lineType = eventPrefetchInfo.lineType ?: LineType.LIVE
                )
                emitter.onNext(header)
            }
            emitter.onComplete()
        })
        .replayingShare()

    /**
     * The lineup here is wrapped in Optional and starts with None, so unlike rxHeaderState this
     * state can emit before any lineup. It still waits for rxTranslationMetaInfo, bet item states
     * and quote changes.
     */
    override val rxHeaderLandscapeState: Observable<EventLandscapeState> = Observables.combineLatest(
        eventAgent.rxLineupData
            .map { it.toOptional() }
            .startWith(None),
        rxOptEventCatalog,
        rxRawTranslationItemsCached,
        rxTranslationMetaInfo,
        rxOptActiveTranslationItem.distinctUntilChanged(),
        betUC.rxItemStates,
        eventAgent.rxQuoteChanges
    )
        .map { (optLineupData, optCatalog, optTranslationItems, translationMetaInfo, optActiveTranslationItem, itemStates, quoteChanges) ->
            EventHeaderUCUtil.mapLandscapeState(
                optTranslationItems.toNullable() ?: Pair(0, emptyList()),
                optActiveTranslationItem,
                optCatalog.toNullable(),
                optLineupData.toNullable(),
                translationMetaInfo,
                itemStates,
                quoteChanges
            )
        }
        .distinctUntilChanged()

    /**
     * Starts as Unspecified and moves between Header, Fullscreen and PictureInPicture through UI
     * events, setOrientation and handleClosePiPModeEvent.
     */
    private val rxEventTranslationState = BehaviorRelay.createDefault<EventTranslationState>(
        EventTranslationState.Unspecified
    )

    /**
     * Combines the landscape-only flag, the active translation item and the translation state into
     * an ActivityInfo orientation constant.
     */
    override val rxRequestedOrientation: Observable<Int> = Observables.combineLatest(
        eventAgent.rxLineupData.filterSuccess()
            .map { lineupData ->
                // The lineup carries no bet info (additional-market matches): never landscape-only.
                lineupData.extraEvent != null && false
            }.startWith(false).distinctUntilChanged(),
        rxOptActiveTranslationItem,
        rxEventTranslationState
    )
        .map { (isLandscapeOnly, optActiveTranslationItem, translationState) ->
            when {
                isLandscapeOnly -> {
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
                // For example, in Header state with an active Hls item whose isFullScreenBlocked
                // is false, the result is FULL_USER. A Web item in Header state falls through to
                // UNSPECIFIED.
                translationState == EventTranslationState.Fullscreen ||
                        (optActiveTranslationItem.toNullable() as? VisualTranslationItem.Hls)?.isFullScreenBlocked == false -> {
                    ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                }
                else -> {
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                }
            }
        }
        .distinctUntilChanged()

    /**
     * A PublishRelay keeps no value, so only subscribers present at the moment of the click
     * receive the quote.
     */
    override val rxClickedQuote: PublishRelay<Quote> = PublishRelay.create<Quote>()

    /**
     * Each call creates a new Interaction, and all Interactions write to the same relays of this
     * use case.
     */
    override fun createInteraction(scopesProvider: IScopesProvider): IEventHeaderUC.Interaction =
        Interaction(scopesProvider)

    @Suppress("TooManyFunctions")
    inner class Interaction(
        private val scopesProvider: IScopesProvider
    ) : IEventHeaderUC.Interaction {

        // Tracked so that setOrientation can ignore repeated values and tell which orientation it
        // is leaving.
        private var currentOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        override val openTranslationInPipModeEvent = SingleLiveEvent<PictureInPicturePayload>()

        // A BehaviorRelay replays its last Unit, so a subscriber that arrives after a permission
        // prompt still receives it once.
        override val rxShowPiPModePermissionNotification: BehaviorRelay<Unit> = BehaviorRelay.create<Unit>()

        override val pipModeClosedEvent = SingleLiveEvent<Unit>()

        override val fullscreenUnavailable = SingleLiveEvent<Boolean>()

        init {
            // filterFalse passes only signed-out values, so cached audio translation marks are
            // cleared on the UI scheduler whenever the watcher reports the user as signed out.
            sessionWatcher.rxIsSignedIn
                .filterFalse()
                .observeOn(schedulerProvider.uiScheduler)
                .subscribe {
                    eventAgent.clearCachedAudioTranslationsMarks()
                }
                .addTo(scopesProvider.onClearDisposables)

            // For each successful lineup, match-center data is requested on the IO scheduler for
            // the main event and discipline. switchMapSingle drops any pending request when a
            // newer lineup arrives.
            eventAgent.rxLineupData.filterSuccess()
                .observeOn(schedulerProvider.ioScheduler)
                .switchMapSingle { lineupData ->
                    broadcastProvider.matchCenterData(lineupData.mainEvent.eventId, lineupData.disciplineId)
                }
                .subscribe(InteractionMatchCenterResource(this@EventHeaderUC))
                .addTo(scopesProvider.onClearDisposables)

            // Each retry value resubscribes to the lineup and requests translations again for the
            // current main event. Each resulting list is stored together with that event's id, so
            // consumers can tell which event it belongs to.
            rxVisualTranslationRetry
                .switchMap {
                    eventAgent.rxLineupData.filterSuccess()
                        .switchMap { lineupData ->
                            val lineupEventId = lineupData.mainEvent.eventId
                            visualTranslationAgent.getTranslations(
                                TranslationRequestInfo(lineupEventId, lineupData.mainEvent.translationInfo)
                            )
                                .map<Optional<Pair<Int, List<VisualTranslationItem>>>> { items ->
                                    Some(lineupEventId to items)
                                }
                        }
                }
                .subscribe(rxRawTranslationItemsCached)
                .addTo(scopesProvider.onClearDisposables)

            // Reacts each time the state becomes PictureInPicture. It checks the active item at
            // that moment, and only when an item is set does it take one successful lineup.
            rxEventTranslationState
                .filter { it == EventTranslationState.PictureInPicture }
                .flatMap {
                    rxOptActiveTranslationItem.take(1)
                }
                // The payload names the event's discipline and stream provider: read from its lineup.
                .filter { optActiveTranslationItem -> optActiveTranslationItem is Some }
                .flatMap { eventAgent.rxLineupData.filterSuccess().take(1) }
                .subscribe { lineupData ->
                    lineupData.mainEvent.translationInfo.providers.firstOrNull()?.let { providerId ->
                        openTranslationInPipModeEvent.postValue(
                            PictureInPicturePayload(lineupData.mainEvent.eventId, lineupData.disciplineId, providerId)
                        )
                    }
                }
                .addTo(scopesProvider.onClearDisposables)

            // distinctUntilChanged on the derived info means the audio agent is called only when
            // id, name, tournament or audio translation id actually change.
            rxEventHeaderGeneralInfo
                .map { eventHeaderInfo ->
                    AudioTranslationInfo(
                        eventId = eventHeaderInfo.eventId,
                        name = eventHeaderInfo.eventName,
                        tournament = eventHeaderInfo.tournamentName,
                        audioTranslationId = eventHeaderInfo.translationInfo?.audioTranslationId
                    )
                }
                .distinctUntilChanged()
                .observeOn(schedulerProvider.uiScheduler)
                .subscribe { audioTranslationInfo ->
                    audioTranslationAgent.acceptTranslationRequestInfo(audioTranslationInfo)
                    lastKnownAudioTranslationInfo = audioTranslationInfo
                }
                .addTo(scopesProvider.onClearDisposables)

            // The result is true only while the view is started and a translation is selected. The
            // initial false/false pair emits false at once, so popups are resumed when the
            // subscription starts.
            Observables.combineLatest(
                rxIsViewStarted,
                rxIsTranslationSelected
            ) { isViewStarted, isTranslationSelected -> isViewStarted && isTranslationSelected }
                .distinctUntilChanged()
                .doFinally { translationMuteController.tryUnMutePiPTranslation() }
                .subscribe {
                    if (it) {
                        translationMuteController.tryUnMuteEventViewMutePiPTranslations()
                        inAppMessagingPopupsUC.suspendPopupsEmission(SuspendScreen.TRANSLATION)
                    } else {
                        translationMuteController.tryUnMutePiPTranslation()
                        inAppMessagingPopupsUC.resumePopupsEmission(SuspendScreen.TRANSLATION)
                    }
                }
                .addTo(scopesProvider.onClearDisposables)

            // The mute controller has no native-volume hook: the audio agent mutes through its own controller.
        }

        // Should run before picture-in-picture comparisons matter, because
        // rxVisualTranslationItems compares against this field.
        override fun setEventId(eventId: Int) {
            this@EventHeaderUC.eventId = eventId
            translationMuteController.setupEvent(eventId)
        }

        // tournamentName is null here, so rxToolbarState treats this bundle as not ready and
        // builds the toolbar from lineup data instead. This replaces any ready bundle accepted
        // earlier from setEventPrefetchInfo.
        override fun setDisciplineId(disciplineID: Int?) {
            rxOptToolbarInfo.accept(
                ToolbarBundle(
                    tournamentName = null,
                    disciplineId = disciplineID
                ).toOptional()
            )
        }

        // A null argument becomes None and a bundle with both fields null. Both cause the header
        // and the toolbar to wait for lineup data.
        override fun setEventPrefetchInfo(eventInfo: EventPrefetchInfo?) {
            rxOptEventPrefetchInfo.accept(eventInfo.toOptional())
            rxOptToolbarInfo.accept(
                ToolbarBundle(
                    tournamentName = eventInfo?.tournamentName,
                    disciplineId = eventInfo?.disciplineId
                ).toOptional()
            )
        }

        // Takes up to two non-empty picker bundles: the replayed latest one and the next. Each is
        // matched against the filter, so a selection made from stale data can be corrected once.
        override fun setEventLiveFilterInfo(liveFilterInfo: EventLiveFilterInfo) {
            isAutoScrollEnabled = false

            rxPickerInfoBundle
                .filter { pickerInfoBundle -> pickerInfoBundle.items.isNotEmpty() }
                .take(2)
                .subscribe { pickerInfoBundle ->
                    val filterIndex = pickerInfoBundle.items.indexOfFirst { pickerItem ->
                        if (liveFilterInfo == EventLiveFilterInfo.LLV) {
                            (pickerItem as? TranslationPickerItem.Simple)?.translationType == TranslationType.Web
                        } else {
                            (pickerItem as? TranslationPickerItem.Simple)?.translationType == TranslationType.Hls
                        }
                    }

                    pickerInfoBundle.keys.getOrNull(filterIndex.coerceAtLeast(0))?.let { id ->
                        rxSelectedVisualTranslationItem.accept(
                            SelectedTranslation(
                                id = id,
                                isAutoScroll = false
                            ).toOptional()
                        )
                    }
                }
                .addTo(scopesProvider.onClearDisposables)
        }

        // Routes each UI event to relay updates or agent and controller calls. Some branches, such
        // as OnTranslationItemChanged, re-enter this method.
        override fun handleUiEvent(uiEvent: InternalEventHeaderUiEvent) {
            when (uiEvent) {
                is InternalEventHeaderUiEvent.HlsTranslationVisibility -> {
                    visualTranslationAgent.toggleHlsPlayer(uiEvent.isVisible)
                }
                is InternalEventHeaderUiEvent.ReloadTranslations -> retryTranslation()

                is InternalEventHeaderUiEvent.TranslationItemChanged -> {
                    // Popups are suspended while an Hls or Web item is active and resumed for any
                    // other item.
                    if (uiEvent.translationItem is VisualTranslationItem.Hls) {
                        inAppMessagingPopupsUC.suspendPopupsEmission(SuspendScreen.TRANSLATION)
                    } else if (uiEvent.translationItem is VisualTranslationItem.Web) {
                        inAppMessagingPopupsUC.suspendPopupsEmission(SuspendScreen.TRANSLATION)
                    } else {
                        inAppMessagingPopupsUC.resumePopupsEmission(SuspendScreen.TRANSLATION)
                    }
                    rxOptActiveTranslationItem.accept(uiEvent.translationItem.toOptional())
                }

                is InternalEventHeaderUiEvent.OnHeaderPickerItemChanged -> {
                    rxSelectedVisualTranslationItem.accept(
                        SelectedTranslation(
                            id = uiEvent.id,
                            isAutoScroll = true
                        ).toOptional()
                    )
                }

                is InternalEventHeaderUiEvent.AutoScrollCompleted -> {
                    isAutoScrollEnabled = false
                }

                is InternalEventHeaderUiEvent.OnTranslationItemChanged -> {
                    // Turns a pager position into a picker id using the last stored keys. If no
                    // bundle has been emitted yet or the position is out of range, nothing
                    // happens.
                    latestPickerItemIds?.getOrNull(uiEvent.pos)?.let {
                        handleUiEvent(InternalEventHeaderUiEvent.OnHeaderPickerItemChanged(id = it))
                    }
                }

                is InternalEventHeaderUiEvent.OnFullscreenModeClicked -> {
                    rxEventTranslationState.accept(EventTranslationState.Fullscreen)
                }

                is InternalEventHeaderUiEvent.OnCloseFullscreenModeClicked -> {
                    rxEventTranslationState.accept(EventTranslationState.Header)
                    // Leaving fullscreen also reloads the translation list through a new retry
                    // value.
                    retryTranslation()
                }

                is InternalEventHeaderUiEvent.OnPiPModeClicked.OpenPiPMode -> {
                    rxEventTranslationState.accept(EventTranslationState.PictureInPicture)
                }

                is InternalEventHeaderUiEvent.OnPiPModeClicked.ShowPermissionNotification -> {
                    rxShowPiPModePermissionNotification.accept(Unit)
                }

                is InternalEventHeaderUiEvent.OnQuoteClicked -> {
                    // Returns to the header state before forwarding the quote, so the quote is
                    // handled outside fullscreen or picture-in-picture.
                    rxEventTranslationState.accept(EventTranslationState.Header)
                    rxClickedQuote.accept(uiEvent.quoteVO)
                }

                is InternalEventHeaderUiEvent.OnFullscreenClosedMessageReceived -> {
                    fullscreenUnavailable.postValue(true)
                }

                is InternalEventHeaderUiEvent.OnTranslationMuteClicked -> {
                    if (uiEvent.isMuted) {
                        translationMuteController.mute()
                    } else {
                        translationMuteController.unMute()
                    }
                }

                is InternalEventHeaderUiEvent.OnAudioTranslationClicked -> {
                    // The audio onboarding is marked as consumed on every click. The start mark is
                    // recorded only when audio info is already known.
                    audioTranslationAgent.toggleTranslation()
                    markAudioTranslationOnboardingAsConsumed()
                    markAudioTranslationWasStarted()
                }

                is InternalEventHeaderUiEvent.OnEnableTranslationClicked -> {
                    audioTranslationAgent.toggleTranslation(shouldPlay = true)
                }

                InternalEventHeaderUiEvent.OnExpandedTranslationPickerItemShown -> {
                    // Does nothing while the agent has no translation state. The onboarding is
                    // consumed only when that state says it should be shown.
                    audioTranslationAgent.translationState?.let {
                        if (it.shouldShow()) {
                            markAudioTranslationOnboardingAsConsumed()
                        }
                    }
                }

                is InternalEventHeaderUiEvent.OnPeriodStatsClicked -> {
                    rxOptSelectedPeriodStatsStats.accept(uiEvent.periodStatsData.toOptional())
                }

                InternalEventHeaderUiEvent.OnStatsClicked -> {
                    // Flips the stats panel on each click and marks the stats onboarding as
                    // consumed every time.
                    rxIsStatsShown.accept(!rxIsStatsShown.value)
                    markStatsOnboardingAsConsumed()
                }
            }
        }

        // Ignores an orientation equal to the current one. In picture-in-picture the state is left
        // alone, but the new orientation is still recorded.
        override fun setOrientation(orientation: Int) {
            if (currentOrientation == orientation) return
            if (rxEventTranslationState.value !is EventTranslationState.PictureInPicture) {
                val activeItem = rxOptActiveTranslationItem.value.toNullable()
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    // Turning to landscape from unspecified or portrait enters fullscreen unless
                    // the active item is still loading. For example, portrait to landscape with an
                    // Hls item gives Fullscreen, and with a Loading item gives Header. Arriving in
                    // landscape from any other orientation also gives Header.
                    if (
                        (currentOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                                || currentOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        && (activeItem !is VisualTranslationItem.Loading)
                    ) {
                        rxEventTranslationState.accept(EventTranslationState.Fullscreen)
                    } else {
                        rxEventTranslationState.accept(EventTranslationState.Header)
                    }
                } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    rxEventTranslationState.accept(EventTranslationState.Header)
                }
            }
            currentOrientation = orientation
        }


        // Feeds the mute and popup combination in init, and passes the last known audio info so
        // the agent can react to the view starting or stopping.
        override fun onViewStarted(isStarted: Boolean) {
            rxIsViewStarted.accept(isStarted)
            audioTranslationAgent.setViewStarted(isStarted, lastKnownAudioTranslationInfo)
        }

        override fun onTranslationSelected(isSelected: Boolean) {
            rxIsTranslationSelected.accept(isSelected)
        }

        // Clears the selection, the cached translations and the active item before releasing the
        // player. A later translation load for the same lineup fills the cache again.
        override fun releaseResources() {
            rxSelectedVisualTranslationItem.accept(None)
            rxRawTranslationItemsCached.accept(None)
            rxOptActiveTranslationItem.accept(None)
            visualTranslationAgent.releasePlayer()
        }

        override fun handleClosePiPModeEvent() {
            rxEventTranslationState.accept(EventTranslationState.Header)
        }

        // Reads the current value and accepts it plus one, so every call produces a new value and
        // restarts the load.
        private fun retryTranslation() {
            rxVisualTranslationRetry.accept(rxVisualTranslationRetry.value + 1)
        }

        // The completion is subscribed without handlers and tied to the scope's disposables.
        private fun markAudioTranslationOnboardingAsConsumed() {
            onboardingController.markOnboardingAsConsumed(AUDIO_TRANSLATION_FEATURE)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }

        // Inside run, eventId resolves to the audio info's own eventId rather than the use case
        // field.
        private fun markAudioTranslationWasStarted() {
            lastKnownAudioTranslationInfo
                ?.run { eventAgent.markAudioTranslationWasStarted(eventId) }
        }

        private fun markStatsOnboardingAsConsumed() {
            onboardingController.markOnboardingAsConsumed(STATS_FEATURE)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    /**
     * The id is a picker key from EventPickerInfoBundle.keys.
     */
    data class SelectedTranslation(val id: String, val isAutoScroll: Boolean)

    /**
     * Either field may be null. rxToolbarState uses a bundle directly only when both are set.
     */
    data class ToolbarBundle(val tournamentName: String?, val disciplineId: Int?)

    companion object {
        /**
         * Onboarding keys: the audio key is consumed from audio translation clicks, and the stats
         * key is used by rxTranslationMetaInfo and consumed from stats clicks.
         */
        private const val AUDIO_TRANSLATION_FEATURE = "audio_translation_feature"
        private const val STATS_FEATURE = "stats_feature"
    }
}
