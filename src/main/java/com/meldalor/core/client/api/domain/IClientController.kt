package com.meldalor.core.client.api.domain

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.data.DataVersions
import com.meldalor.core.client.api.domain.data.SelfExclusionPeriod
import com.meldalor.core.client.api.domain.data.SessionLimit
import com.meldalor.core.client.api.domain.data.SessionLimitShort
import com.meldalor.core.session.api.network.response.BaseResponse
import io.reactivex.Single

/**
 * The client-account controller (segments, versions, time-outs, self-exclusion and session
 * limits). The members are those its callers use; the availability-period calls come back with
 * their data types.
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
}
