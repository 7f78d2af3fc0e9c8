package com.meldalor.core.client.api.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.data.AvailablePeriod
import com.meldalor.core.client.api.domain.data.AvailablePeriods
import com.meldalor.core.client.api.domain.data.DataVersions
import com.meldalor.core.client.api.domain.data.SelfExclusionPeriod
import com.meldalor.core.client.api.domain.data.SessionLimit
import com.meldalor.core.client.api.domain.data.SessionLimitShort
import com.meldalor.core.session.api.network.response.BaseResponse
import io.reactivex.Single

/**
 * The client-account controller (segments, versions, time-outs, self-exclusion and session
 * limits, the hours of the week the client may play). The members are those its callers use.
 */
interface IClientController {

    /** The client's segment names. */
    val segments: Single<FallibleInstance<Set<String>>>

    fun getVersions(): Single<FallibleInstance<DataVersions>>

    /** Starts a play time-out; a null length is passed on as it is. */
    fun setTimeout(timeOutSeconds: Int?): Single<FallibleInstance<BaseResponse>>

    fun setSelfExclusion(period: SelfExclusionPeriod): Single<FallibleInstance<BaseResponse>>

    /** The request is signed with the password. */
    fun setSelfExclusion(
        period: SelfExclusionPeriod,
        reason: String,
        password: CharArray
    ): Single<FallibleInstance<BaseResponse>>

    fun getSessionLimits(): Single<FallibleInstance<List<SessionLimit>>>

    /** Answers with the limits as they stand after the change. */
    fun setSessionLimits(limits: List<SessionLimitShort>): Single<FallibleInstance<List<SessionLimit>>>

    fun getAvailablePeriods(): Single<FallibleInstance<AvailablePeriods>>

    /** Answers with the periods as they stand after the change. */
    fun setAvailablePeriods(periods: List<AvailablePeriod>): Single<FallibleInstance<AvailablePeriods>>
}
