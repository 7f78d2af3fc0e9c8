/*
 * Wraps the broadcasting and match-centre data sources so that each public method returns an Rx
 * Single of Resource, where errors are turned into a Failure value instead of an error signal.
 * Each bundle request widens the Int event id to Long, adds the scope market read from the
 * settings repository at call time, and marks results as an ACTIVE source. The match-centre data
 * path also maps the network DTO into a domain model. There, a feature flag decides whether
 * per-period statistics are copied, and a timeout becomes a remaining-time timer. The class keeps
 * no state of its own between calls.
 */
package com.meldalor.event.impl.domain.provider

import android.content.Context
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.core.api.data.Resource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterData
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterTimeoutData
import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData
import com.meldalor.event.api.domain.model.matchcenter.StatData
import com.meldalor.event.commons.domain.provider.IBroadcastProvider
import com.meldalor.event.commons.network.data.AudioStreamBundle
import com.meldalor.event.commons.network.data.MatchCenterBundle
import com.meldalor.event.commons.network.data.StatisticsBundle
import com.meldalor.event.commons.network.data.VideoStreamBundle
import com.meldalor.event.commons.network.datasource.IBroadcastingDataSource
import com.meldalor.event.commons.network.datasource.IMatchCenterDataSource
import com.meldalor.event.commons.network.dto.MatchCenterDataDTO
import com.meldalor.event.commons.network.dto.PeriodStatsDTO
import com.meldalor.event.commons.network.dto.StatsDTO
import io.reactivex.Single
import javax.inject.Inject

/**
 * Every public method follows one chain: data source call, map to Success, then onErrorReturn to
 * Failure. The explicit type argument on map widens Success to Resource so that onErrorReturn can
 * emit a Failure in the same stream.
 */
class BroadcastProvider @Inject constructor(
    private val broadcastingDataSource: IBroadcastingDataSource,
    private val matchCenterDataSource: IMatchCenterDataSource,
    private val scopeSettingsRepository: IScopeSettingsRepository,
    private val appFeatures: IAppFeatures,
    private val urlFormatter: IUrlFormatter
) : IBroadcastProvider {

    /**
     * The optional errorResolver is only stored in the Failure and never called here. Turning a
     * Throwable into a message is left to whoever reads the Failure with a Context.
     */
    override fun videoStreamBundle(
        eventId: Int,
        providerId: Int,
        errorResolver: ((Throwable, Context) -> String?)?
    ): Single<Resource<VideoStreamBundle>> =
        broadcastingDataSource.videoStreamBundle(
            eventId = eventId.toLong(),
            providerId = providerId,
            scopeMarket = scopeSettingsRepository.getScopeMarket(),
        )
            .map<Resource<VideoStreamBundle>> {
                Resource.Success(
                    data = it,
                    source = Resource.Source.ACTIVE
                )
            }
            .onErrorReturn { Resource.Failure(it, errorResolver) }

    /**
     * Same shape as the video request, differing only in the data source method and the bundle
     * type.
     */
    override fun audioStreamBundle(
        eventId: Int,
        providerId: Int,
        errorResolver: ((Throwable, Context) -> String?)?
    ): Single<Resource<AudioStreamBundle>> =
        broadcastingDataSource.audioStreamBundle(
            eventId = eventId.toLong(),
            providerId = providerId,
            scopeMarket = scopeSettingsRepository.getScopeMarket(),
        )
            .map<Resource<AudioStreamBundle>> { Resource.Success(it, Resource.Source.ACTIVE) }
            .onErrorReturn { Resource.Failure(it, errorResolver) }

    override fun statisticsBundle(
        eventId: Int,
        providerId: Int,
        errorResolver: ((Throwable, Context) -> String?)?
    ): Single<Resource<StatisticsBundle>> =
        broadcastingDataSource.statisticsBundle(
            eventId = eventId.toLong(),
            providerId = providerId,
            scopeMarket = scopeSettingsRepository.getScopeMarket(),
        )
            .map<Resource<StatisticsBundle>> { Resource.Success(it, Resource.Source.ACTIVE) }
            .onErrorReturn { Resource.Failure(it, errorResolver) }

    /**
     * Uses the match-centre data source and takes no provider id, but still sends the scope
     * market.
     */
    override fun matchCenterBundle(
        eventId: Int,
        errorResolver: ((Throwable, Context) -> String?)?
    ): Single<Resource<MatchCenterBundle>> =
        matchCenterDataSource.matchCenterBundle(
            eventId = eventId.toLong(),
            scopeMarket = scopeSettingsRepository.getScopeMarket(),
        )
            .map<Resource<MatchCenterBundle>> { Resource.Success(it, Resource.Source.ACTIVE) }
            .onErrorReturn { Resource.Failure(it, errorResolver) }

    /**
     * Unlike the bundle calls, this sends only the event id, with no scope market, and its Failure
     * carries no errorResolver. disciplineID is not sent to the source; it is only copied into the
     * result.
     */
    override fun matchCenterData(
        eventId: Int,
        disciplineID: Int
    ): Single<Resource<MatchCenterData>> =
        matchCenterDataSource.data(eventId.toLong())
            .map<Resource<MatchCenterData>> {
                // The feature flag is read inside map, so it is checked when the response arrives
                // rather than when the Single is built.
                Resource.Success(
                    data = mapDto(
                        dto = it,
                        disciplineID = disciplineID,
                        shouldMapStats = appFeatures.matchCenterEventStatistics.isEnabled
                    ),
                    source = Resource.Source.ACTIVE
                )
            }
            .onErrorReturn { Resource.Failure(it) }

    /**
     * Home and visitor scores are always null here, and the special score comes from the event's
     * boundTeam. With the flag off, period stats are an empty map, not null.
     */
    private fun mapDto(dto: MatchCenterDataDTO, disciplineID: Int, shouldMapStats: Boolean): MatchCenterData =
        MatchCenterData(
            kitColors1 = dto.kitColors?.kitTeam1?.primary,
            kitColors2 = dto.kitColors?.kitTeam2?.primary,
            scoreSpecial = dto.event?.boundTeam,
            scoreHome = null,
            scoreVisitors = null,
            disciplineID = disciplineID,
            periodStats = if (shouldMapStats) dto.periodsStats.mapPeriodStatsDTOs() else emptyMap(),
            timeout = dto.timeout?.let {
                // Remaining time is duration minus the server time elapsed since start, with each
                // missing field counted as 0. For example, duration 60, start_ts 100 and server_ts
                // 130 give 60 - 30 = 30. The value is not clamped, so it goes negative once
                // elapsed time exceeds duration. A null timeout yields Empty.
                MatchCenterTimeoutData.Timer(
                    duration = (it.duration ?: 0) - ((it.server_ts ?: 0) - (it.start_ts ?: 0))
                )
            } ?: MatchCenterTimeoutData.Empty
        )

    private fun List<PeriodStatsDTO>.mapPeriodStatsDTOs(): Map<PeriodStatsData, List<StatData>> =
        associate {
            // Each period becomes a map key in list order. If two periods produce equal keys,
            // associate keeps the later entry and the earlier period's stats are lost.
            Pair(
                first = it.mapPeriodStatsDTO(),
                second = it.stats.mapStatsDTOs()
            )
        }

    private fun PeriodStatsDTO.mapPeriodStatsDTO(): PeriodStatsData =
        PeriodStatsData(
            name = name,
            isActive = isActive,
        )

    private fun List<StatsDTO>.mapStatsDTOs(): List<StatData> =
        map {
            // Names and both values are copied as they are, with no conversion or null defaulting.
            StatData(
                name = it.name,
                value1 = it.statsValue.value1,
                value2 = it.statsValue.value2
            )
        }

    /**
     * Returns null for a null or empty path without calling the formatter. Otherwise it resolves
     * the path against the static base URL and returns the formatter's fullUrl, or null if the
     * formatter returns null.
     */
    private fun getEventIconUrl(iconPath: String?): String? =
        if (iconPath.isNullOrEmpty()) {
            null
        } else {
            urlFormatter
                .format(
                    baseUrl = appFeatures.staticUrl,
                    url = iconPath
                )
                ?.fullUrl
        }

}
