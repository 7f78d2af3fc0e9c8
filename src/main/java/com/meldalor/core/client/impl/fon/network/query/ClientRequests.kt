package com.meldalor.core.client.impl.fon.network.query

import com.meldalor.core.client.impl.fon.network.dto.PeriodDTO
import com.meldalor.core.client.impl.fon.network.dto.SessionLimitShortDTO
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** Accepts the rules of [rulesVersion] for a session that is being opened. */
class AcceptRulesRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val rulesVersion: String) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/** The countries dictionary in the device's language. */
class CountriesDictionaryRequest(deviceInfo: IDeviceInfo) : BaseRequestBody(null, null, deviceInfo, deviceInfo.localeISO2)

/** Starts a play time-out of [timeOut] seconds. */
class SetTimeoutRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val timeOut: Int?) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/** Excludes the client for [period]; [reason] only where the screen asks for one. */
class SetSelfExclusionRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val period: String, val reason: String?) :
    BaseRequestBody(clientId, fsid, deviceInfo)

class GetSessionLimitsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)

class SetSessionLimitsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val limits: List<SessionLimitShortDTO>) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/** Segments are asked with the system id alone. */
data class ClientGetSegmentsRequest(val clientId: Long, val fsid: String, val sysId: Int)

class GetVersionsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)

class GetAvailabilityPeriodsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)

class SetAvailabilityPeriodsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val periods: List<PeriodDTO>) :
    BaseRequestBody(clientId, fsid, deviceInfo)
