package com.meldalor.core.client.impl.fon.network.query

import com.google.gson.annotations.SerializedName
import com.meldalor.core.client.impl.fon.network.dto.PeriodDTO
import com.meldalor.core.client.impl.fon.network.dto.SessionLimitDTO
import com.meldalor.core.session.api.network.response.BaseResponse

class AcceptRulesResponse : BaseResponse()

class CountriesDictionaryResponse : BaseResponse()

class SetTimeoutResponse : BaseResponse()

class SetSelfExclusionResponse : BaseResponse()

class GetSessionLimitsResponse(val limits: List<SessionLimitDTO>?) : BaseResponse()

/** Answers with the limits as they stand after the change. */
class SetSessionLimitsResponse(val limits: List<SessionLimitDTO>?) : BaseResponse()

class ClientGetSegmentsResponse(val segments: List<String>?) : BaseResponse()

class GetVersionsResponse(
    val segmentVersion: String?,
    val freebetsVersion: String?,
    val bonusesVersion: String?,
    val loyaltyProgressVersion: String?,
    val inAppMessagesVersion: String?
) : BaseResponse()

/** The periods in force and, when a change is pending, the next ones with their start (seconds). */
class GetAvailabilityPeriodsResponse(
    val currentPeriods: List<PeriodDTO>?,
    val nextPeriods: List<PeriodDTO>?,
    @SerializedName("nextPeriodsApplyTime")
    val nextPeriodsApplyTimeSeconds: Long?
) : BaseResponse()
