/*
 * Declares the raw client-API calls, each a Single of FallibleInstance around the server's
 * response type. ClientController calls every one except acceptRules and passes values already in
 * server form: seconds, lowercase kind names, period codes and ISO day numbers.
 */
package com.meldalor.core.client.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.impl.fon.network.dto.PeriodDTO
import com.meldalor.core.client.impl.fon.network.dto.SessionLimitShortDTO
import com.meldalor.core.client.impl.fon.network.query.AcceptRulesResponse
import com.meldalor.core.client.impl.fon.network.query.ClientGetSegmentsResponse
import com.meldalor.core.client.impl.fon.network.query.GetAvailabilityPeriodsResponse
import com.meldalor.core.client.impl.fon.network.query.GetSessionLimitsResponse
import com.meldalor.core.client.impl.fon.network.query.GetVersionsResponse
import com.meldalor.core.client.impl.fon.network.query.SetSelfExclusionResponse
import com.meldalor.core.client.impl.fon.network.query.SetSessionLimitsResponse
import com.meldalor.core.client.impl.fon.network.query.SetTimeoutResponse
import io.reactivex.Single

/** The client-account calls of the client API. */
interface IClientDataSource {

    /**
     * This is the only call whose caller passes clientId and fsid itself; the rest take neither.
     */
    fun acceptRules(rulesVersion: String, clientId: Long, fsid: String): Single<FallibleInstance<AcceptRulesResponse>>

    fun setTimeout(timeOutSeconds: Int?): Single<FallibleInstance<SetTimeoutResponse>>

    fun setSelfExclusion(period: String): Single<FallibleInstance<SetSelfExclusionResponse>>

    /**
     * Overload of the call above that also sends a reason and the password as a char array.
     */
    fun setSelfExclusion(period: String, reason: String, password: CharArray): Single<FallibleInstance<SetSelfExclusionResponse>>

    fun getSessionLimits(): Single<FallibleInstance<GetSessionLimitsResponse>>

    fun setSessionLimits(limits: List<SessionLimitShortDTO>): Single<FallibleInstance<SetSessionLimitsResponse>>

    fun segments(): Single<FallibleInstance<ClientGetSegmentsResponse>>

    fun versions(): Single<FallibleInstance<GetVersionsResponse>>

    fun getAvailabilityPeriods(): Single<FallibleInstance<GetAvailabilityPeriodsResponse>>

    /**
     * Answers with the same response type as getAvailabilityPeriods, so one mapper reads both.
     */
    fun setAvailabilityPeriods(periods: List<PeriodDTO>): Single<FallibleInstance<GetAvailabilityPeriodsResponse>>
}
