/*
 * Derives three reactive streams for the currently loaded event from the event agent's lineup
 * data: a cyber-sport statistics link, a general statistics link and recent results for both
 * teams. Each stream keeps only successful lineup emissions and reduces them to the few fields it
 * needs. It then drops repeats with distinctUntilChanged, so lineup updates that leave those
 * fields unchanged start no new requests. The general statistics stream picks a provider and
 * builds a URL from content settings plus device, session and theme state, then checks that
 * MELDALOR statistics exist before emitting them.
 */
package com.meldalor.event.impl.domain.usecase

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.toOptional
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.commons.ext.filterSuccess
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.event.CyberSportStatistics
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.StatisticsType
import com.meldalor.core.sportbook.api.event.TeamEventResult
import com.meldalor.core.sportbook.api.event.TeamsEventsResultStatistics
import com.meldalor.core.sportbook.commons.event.EventUtils
import com.meldalor.core.sportbook.commons.event.MeldalorStatisticsFrameUrlBundle
import com.meldalor.event.api.domain.agent.IEventAgent
import com.meldalor.event.api.domain.repository.IStatisticsRepository
import com.meldalor.event.api.domain.usecase.IEventStatisticUC
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import javax.inject.Inject

class EventStatisticsUC @Inject constructor(
        private val eventAgent: IEventAgent,
        private val sessionWatcher: ISessionController.Watcher,
        private val deviceInfo: IDeviceInfo,
        private val statisticsRepository: IStatisticsRepository,
        private val analyticsController: IAnalyticsController,
        private val contentRepository: IContentRepositoryRx,
        private val broadcastProvider: IBroadcastProvider,
        private val themeManager: IThemeManager,
        private val appFeatures: IAppFeatures,
        private val appMetaInfo: IAppMetaInfo
) : IEventStatisticUC {
    /**
     * Emits None when the event has no cyber-sport provider id. Otherwise it asks the broadcast
     * provider for a statistics bundle and wraps the bundle's uri, with the device locale and
     * event id, into CyberSportStatistics. flatMapSingle does not cancel a pending request when a
     * new event id arrives, so results may come out in completion order.
     */
    override val rxEventCyberSportStatistics: Observable<Optional<CyberSportStatistics>> = eventAgent.rxLineupData
            .filterSuccess()
            .map { EventCyberSportStatisticData(it.mainEvent.eventId, it.mainEvent.cyberSportStatisticsProviderID) }
            .distinctUntilChanged()
            .flatMapSingle { event ->
                if (event.cyberSportStatisticsProviderID == null) {
                    Single.just(None)
                } else {
                    broadcastProvider.statisticsBundle(event.eventId, event.cyberSportStatisticsProviderID) { _, _ -> "" }
                            .map {
                                // Every Resource variant is rebuilt with the same state but
                                // carrying only the bundle's uri. Its dataOrNull is then turned
                                // into an Optional, and the next map turns an empty Optional into
                                // None.
                                when (it) {
                                    is Resource.Success -> {
                                        Resource.Success(it.data.uri, it.source)
                                    }
                                    is Resource.Loading -> {
                                        Resource.Loading(it.data?.uri, it.isForced)
                                    }
                                    is Resource.Error -> {
                                        Resource.Error(it.errorCode, it.errorValue, it.errorMessage, it.data?.uri)
                                    }
                                    is Resource.Failure -> {
                                        Resource.Failure(it.throwable, it.resolver, it.data?.uri)
                                    }
                                }.dataOrNull.toOptional()
                            }
                            .map { optUri ->
                                when (optUri) {
                                    is Some -> CyberSportStatistics(deviceInfo.localeISO2, event.eventId, optUri.value.toString()).toOptional()
                                    else -> None
                                }
                            }
                }
            }

    /**
     * combineLatest emits nothing until the analytics id source has emitted, and then re-runs the
     * pipeline whenever either input changes. The outer distinctUntilChanged compares the pair, so
     * an equal event data and analytics id combination builds no new URL.
     */
    override val rxEventStatistics: Observable<Optional<Statistics>> = Observables.combineLatest(eventAgent.rxLineupData
            .filterSuccess()
            .map { EventStatisticData(it.mainEvent.eventId, it.mainEvent.eventKind, it.mainEvent.statisticsType, it.mainEvent.team1Name, it.mainEvent.team2Name, it.mainEvent.tournamentInfo.disciplineId) }
            .distinctUntilChanged(),
            analyticsController.analyticsId.toObservable())
            .distinctUntilChanged()
            .flatMapSingle {
                // analyticsId is an Optional; it goes into the MELDALOR bundle as a nullable value
                // and is unused for the other providers.
                val (statData, analyticsId) = it

                // The frame URL is read from content on every emission, so a changed setting takes
                // effect only with the next distinct event or analytics id.
                val statisticsWebFrameUrl = getStatisticsWebFrameUrl()
                var statisticsType = statData.statisticsType
                // Checked before the BetRadar fallback, so MELDALOR events of this kind get no
                // statistics rather than falling back to BetRadar.
                if (statData.eventKind == EVENT_KIND_TO_IGNORE && statisticsType == StatisticsType.MELDALOR) return@flatMapSingle Single.just(None)

                // Without a configured frame URL the Meldalor statistics cannot be shown, use BetRadar instead
                if (statisticsType == StatisticsType.MELDALOR && statisticsWebFrameUrl.isNullOrEmpty()) {
                    statisticsType = StatisticsType.BET_RADAR
                }

                // Worked case: a MELDALOR event whose frame URL setting is empty was rewritten
                // above to BET_RADAR. It lands in the BET_RADAR branch and is shown in the event
                // header instead of the tab page.
                when (statisticsType) {
                    // A missing or NONE statistics type yields no statistics at all.
                    null -> Single.just(None)
                    StatisticsType.NONE -> Single.just(None)
                    StatisticsType.MELDALOR -> {
                        // statData.statisticsType equals MELDALOR here, because the fallback above
                        // only ever rewrites the local value to BET_RADAR.
                        val meldalorBundle = MeldalorStatisticsFrameUrlBundle(
                                basicUrl = statisticsWebFrameUrl,
                                theme = themeManager.themeId,
                                lang = deviceInfo.localeISO2,
                                platform = deviceInfo.requestPlatform,
                                fsid = sessionWatcher.fsid,
                                clientId = sessionWatcher.clientId?.toString(),
                                deviceId = deviceInfo.deviceId,
                                analyticsId = analyticsId.toNullable(),
                                sysId = deviceInfo.sysId,
                                statisticsType = statData.statisticsType,
                                disciplineId = statData.disciplineId,
                                eventId = statData.eventId,
                                team1Name = statData.team1Name,
                                team2Name = statData.team2Name)
                        // No URL from the bundle means no statistics; MELDALOR statistics go to the
                        // tab page.
                        Single.just(EventUtils.getMeldalorStatisticsUrl(meldalorBundle)?.let { statisticsFrameUrl ->
                            Statistics(deviceInfo.localeISO2, statData.eventId, statisticsType, statisticsFrameUrl, Statistics.Place.TAB_PAGE).toOptional()
                        } ?: None)
                    }
                    // Also reached for MELDALOR events without a frame URL; these statistics go to
                    // the event header.
                    StatisticsType.BET_RADAR,
                    StatisticsType.LIGA_PRO -> {
                        // The possibly rewritten statisticsType is passed on, so the URL helper
                        // and the resulting Statistics both carry BET_RADAR for a fallen-back
                        // MELDALOR event. A null URL from the helper yields None.
                        Single.just(EventUtils.getBetRadarStatisticsUrl(appFeatures, statisticsType, statData.eventId, deviceInfo.localeISO2)?.let { url ->
                            Statistics(deviceInfo.localeISO2, statData.eventId, statisticsType, url, Statistics.Place.EVENT_HEADER).toOptional()
                        } ?: None)
                    }
                }
            }
            .distinctUntilChanged()
            .flatMapSingle {
                // Second stage: an empty URL gives None, and MELDALOR statistics are shown only if
                // the repository confirms they exist; an error or false also gives None. The
                // distinctUntilChanged above skips repeated checks for an equal result.
                when (val statisticsOpt = it.toNullable()) {
                    // A None from the first stage stays None without touching the repository.
                    null -> Single.just(None)
                    else -> {
                        if (statisticsOpt.url.isEmpty()) Single.just(None)
                        else when (statisticsOpt.statisticsType) {
                            // Only a successful check returning true keeps the original Optional
                            // `it`; the repository is never queried for other types.
                            StatisticsType.MELDALOR -> statisticsRepository.isStatisticsExists(statisticsOpt.eventId)
                                    .map { result ->
                                        when (result) {
                                            is FallibleInstance.Success -> if (result.instance) it else None
                                            is FallibleInstance.Error -> None
                                        }
                                    }
                            else -> Single.just(statisticsOpt.toOptional())
                        }
                    }
                }
            }
            .startWith(None)

    /**
     * Builds results for both teams of upcoming events. switchMapSingle cancels a pending pair of
     * team requests when a new distinct line type and team id triple arrives, so stale results for
     * an earlier event are not emitted.
     */
    override val rxTeamsStatistics: Observable<TeamsEventsResultStatistics> = eventAgent.rxLineupData
            .filterSuccess()
            .map { Triple(it.mainEvent.lineType, it.mainEvent.team1Id, it.mainEvent.team2Id) }
            .distinctUntilChanged()
            .switchMapSingle {
                val (lineType, team1Id, team2Id) = it
                // Team ids of null or 0 are treated as unknown. Any such id, or a line type other
                // than UPCOMING, yields two empty lists without a repository call.
                if (lineType != LineType.UPCOMING || team1Id == null || team1Id == 0 || team2Id == null || team2Id == 0) {
                    Single.just(TeamsEventsResultStatistics(emptyList(), emptyList()))
                } else {
                    // zip waits for both team requests and pairs them in order, team 1 first. A
                    // failure on one side does not fail the other, because getTeamStatistics maps
                    // repository errors to an empty list.
                    Singles.zip(
                            getTeamStatistics(team1Id),
                            getTeamStatistics(team2Id)
                    ) { statTeam1, statTeam2 ->
                        TeamsEventsResultStatistics(statTeam1, statTeam2)
                    }
                }
            }

    /**
     * Returns the release frame URL setting, or null when the entry or its string is missing. In
     * debug builds the test setting overrides it only when that entry yields a string; otherwise
     * the release value is kept.
     */
    private fun getStatisticsWebFrameUrl(): String? {
        var statisticsFrameUrl = contentRepository.getPreparedEntryByAlias(SETTINGS_STAT_FRAME_URL, "Content.Setting")?.getOptionalString()
        if (appMetaInfo.isDebug) {
            statisticsFrameUrl = contentRepository.getPreparedEntryByAlias(SETTINGS_STAT_FRAME_URL_TEST, "Content.Setting")?.getOptionalString() ?: statisticsFrameUrl
        }
        return statisticsFrameUrl
    }

    /**
     * Requests at most TEAM_STAT_EVENTS_MAX_COUNT results. Fewer than TEAM_STAT_EVENTS_MIN_COUNT
     * are discarded, so with limits 5 and 3, two returned events give an empty list while three to
     * five are kept. A null team id gives an empty list without a request.
     */
    private fun getTeamStatistics(teamID: Int?): Single<List<TeamEventResult>> {
        return if (teamID != null) {
            statisticsRepository.getTeamStatistics(teamID, TEAM_STAT_EVENTS_MAX_COUNT).map {
                when (it) {
                    is FallibleInstance.Success -> {
                        if (it.instance.size < TEAM_STAT_EVENTS_MIN_COUNT) emptyList() else it.instance
                    }
                    is FallibleInstance.Error -> emptyList()
                }
            }
        } else {
            Single.just(emptyList())
        }
    }

    /**
     * Equality of this data class drives the distinctUntilChanged in rxEventStatistics. A change
     * in any field, including team names or discipline, therefore rebuilds the statistics URL.
     */
    data class EventStatisticData(val eventId: Int, val eventKind: String, val statisticsType: StatisticsType?, val team1Name: String, val team2Name: String?, val disciplineId: Int)
    /**
     * Compared by distinctUntilChanged in rxEventCyberSportStatistics, so only a change of event
     * id or provider id requests a new bundle.
     */
    data class EventCyberSportStatisticData(val eventId: Int, val cyberSportStatisticsProviderID: Int?)

    companion object {
        /**
         * Content aliases read under the "Content.Setting" type; the _test alias is consulted only
         * in debug builds.
         */
        const val SETTINGS_STAT_FRAME_URL = "stats.frameUrl"
        const val SETTINGS_STAT_FRAME_URL_TEST = "stats.frameUrl_test"
        /**
         * Upper limit passed to the repository for each team's results.
         */
        const val TEAM_STAT_EVENTS_MAX_COUNT = 5
        /**
         * Minimum number of results a team needs before any of its results are shown.
         */
        const val TEAM_STAT_EVENTS_MIN_COUNT = 3
        /**
         * Compared as a string with eventKind; it suppresses statistics only when the event's type
         * is MELDALOR.
         */
        const val EVENT_KIND_TO_IGNORE = "121"
    }
}
