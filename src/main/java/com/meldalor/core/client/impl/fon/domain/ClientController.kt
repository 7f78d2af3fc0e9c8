/*
 * Turns each IClientController call into one IClientDataSource call and passes the response to
 * mapInstance, with a lambda that builds the domain value and wraps it with asFallibleInstance.
 * Outgoing values are converted first: limit kinds to lowercase names, self-exclusion periods to
 * fixed codes, milliseconds to seconds, and availability periods through AvailablePeriodsMapper,
 * which also reads the answers back. The class keeps no state, so the calls may come in any order.
 */
package com.meldalor.core.client.impl.fon.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.AvailablePeriods
import com.meldalor.core.client.api.domain.data.DataVersions
import com.meldalor.core.client.api.domain.data.SelfExclusionPeriod
import com.meldalor.core.client.api.domain.data.SessionLimit
import com.meldalor.core.client.api.domain.data.SessionLimitKind
import com.meldalor.core.client.api.domain.data.SessionLimitShort
import com.meldalor.core.client.impl.fon.domain.mapper.AvailablePeriodsMapper
import com.meldalor.core.client.impl.fon.network.IClientDataSource
import com.meldalor.core.client.impl.fon.network.dto.SessionLimitDTO
import com.meldalor.core.client.impl.fon.network.dto.SessionLimitShortDTO
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.session.api.network.response.BaseResponse
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The client-account calls, from the server's answers to the app's types. Durations travel in
 * seconds and are kept in milliseconds.
 */
class ClientController @Inject constructor(
    private val dataSource: IClientDataSource,
    private val availablePeriodsMapper: AvailablePeriodsMapper
) : IClientController {

    /**
     * The getter builds a new call on every read. A null segment list becomes an empty set, and
     * repeated names collapse into one.
     */
    override val segments: Single<FallibleInstance<Set<String>>>
        get() = dataSource.segments().mapInstance { it.segments.orEmpty().toSet().asFallibleInstance() }

    /** A version the server leaves out of the two always-sent ones counts as empty. */
    override fun getVersions(): Single<FallibleInstance<DataVersions>> =
        dataSource.versions().mapInstance {
            // Only freebetsVersion and bonusesVersion are non-null in DataVersions, so they alone
            // turn null into an empty string; the other three stay null.
            DataVersions(
                segmentVersion = it.segmentVersion,
                freebetsVersion = it.freebetsVersion.orEmpty(),
                bonusesVersion = it.bonusesVersion.orEmpty(),
                loyaltyProgressVersion = it.loyaltyProgressVersion,
                inAppMessagesVersion = it.inAppMessagesVersion
            ).asFallibleInstance()
        }

    /**
     * Single is invariant, so map with an explicit type argument re-types the result. The identity
     * lambda compiles because FallibleInstance is covariant in its value.
     */
    override fun setTimeout(timeOutSeconds: Int?): Single<FallibleInstance<BaseResponse>> =
        dataSource.setTimeout(timeOutSeconds).map<FallibleInstance<BaseResponse>> { it }

    override fun setSelfExclusion(period: SelfExclusionPeriod): Single<FallibleInstance<BaseResponse>> =
        dataSource.setSelfExclusion(period.code).map<FallibleInstance<BaseResponse>> { it }

    /**
     * Reason and password go to the data source unchanged; only the period is converted to its
     * code.
     */
    override fun setSelfExclusion(
        period: SelfExclusionPeriod,
        reason: String,
        password: CharArray
    ): Single<FallibleInstance<BaseResponse>> =
        dataSource.setSelfExclusion(period.code, reason, password).map<FallibleInstance<BaseResponse>> { it }

    override fun getSessionLimits(): Single<FallibleInstance<List<SessionLimit>>> =
        dataSource.getSessionLimits().mapInstance { toDomain(it.limits).asFallibleInstance() }

    /**
     * Milliseconds become seconds by truncation, e.g. 90_500 becomes 90, and 0 stays 0. WEEKLY is
     * sent as weekly, and the answer is read back the same way as in getSessionLimits.
     */
    override fun setSessionLimits(limits: List<SessionLimitShort>): Single<FallibleInstance<List<SessionLimit>>> =
        dataSource.setSessionLimits(
            limits.map { SessionLimitShortDTO(it.kind.code, TimeUnit.MILLISECONDS.toSeconds(it.totalDurationMillis)) }
        ).mapInstance { toDomain(it.limits).asFallibleInstance() }

    override fun getAvailablePeriods(): Single<FallibleInstance<AvailablePeriods>> =
        dataSource.getAvailabilityPeriods().mapInstance { availablePeriodsMapper.toDomain(it).asFallibleInstance() }

    /**
     * Only active days are sent. Both calls answer with the same response type, so one mapper
     * reads them back.
     */
    override fun setAvailablePeriods(periods: List<AvailablePeriod>): Single<FallibleInstance<AvailablePeriods>> =
        dataSource.setAvailabilityPeriods(availablePeriodsMapper.toDto(periods))
            .mapInstance { availablePeriodsMapper.toDomain(it).asFallibleInstance() }

    /** Limits of a kind the app does not know are left out. */
    private fun toDomain(limits: List<SessionLimitDTO>?): List<SessionLimit> =
        limits.orEmpty().mapNotNull { dto ->
            val kind = SessionLimitKind.values().firstOrNull { it.code == dto.kind } ?: return@mapNotNull null
            // Each seconds field that is present becomes milliseconds, e.g. 3600 becomes
            // 3_600_000, and null stays null. The kind match is case-sensitive, so a kind of Daily
            // or null is dropped.
            SessionLimit(
                kind = kind,
                totalDurationMillis = dto.totalDuration?.let(TimeUnit.SECONDS::toMillis),
                totalDurationMillisNext = dto.totalDurationNext?.let(TimeUnit.SECONDS::toMillis),
                periodEndTimestampMillis = dto.periodEndTimestamp?.let(TimeUnit.SECONDS::toMillis),
                activityDurationMillis = dto.activityDuration?.let(TimeUnit.SECONDS::toMillis)
            )
        }

    /**
     * Kotlin's lowercase() ignores the device locale, so DAILY always gives daily, both when
     * sending and when matching.
     */
    private val SessionLimitKind.code: String
        get() = name.lowercase()

    /** The server's name of the period: 30days, 180days, 1year, 2years, 5years, infinitely. */
    private val SelfExclusionPeriod.code: String
        get() = when (this) {
            // The when covers every constant, so a new period fails to compile until it gets a
            // code here.
            SelfExclusionPeriod.DAYS_30 -> "30days"
            SelfExclusionPeriod.DAYS_180 -> "180days"
            SelfExclusionPeriod.YEARS_1 -> "1year"
            SelfExclusionPeriod.YEARS_2 -> "2years"
            SelfExclusionPeriod.YEARS_5 -> "5years"
            SelfExclusionPeriod.INFINITELY -> "infinitely"
        }
}
