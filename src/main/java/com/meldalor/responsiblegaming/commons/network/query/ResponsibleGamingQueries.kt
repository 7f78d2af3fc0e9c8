/*
 * Pairs the request bodies and response types for getting and setting deposit and bet-sum limits.
 * Each request extends BaseRequestBody with a client id, an fsid and device info, and the set
 * requests add the list of limits to send. Each response extends BaseResponse and defaults its
 * lists to empty.
 */
package com.meldalor.responsiblegaming.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitDTO
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitKind
import com.meldalor.responsiblegaming.commons.network.dto.BetSumLimitShortDTO
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitDTO
import com.meldalor.responsiblegaming.commons.network.dto.DepositLimitShortDTO

/**
 * Get requests carry only the base fields.
 */
class GetDepositLimitsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/**
 * limits is the only field added to the base body.
 */
class SetDepositLimitsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val limits: List<DepositLimitShortDTO>) :
    BaseRequestBody(clientId, fsid, deviceInfo)

class GetBetSumLimitsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)

class SetBetSumLimitsRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val limits: List<BetSumLimitShortDTO>) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/**
 * Get and set responses both return deposit limits, each holding the limit in force and any
 * pending one with its start time.
 */
class GetDepositLimitsResponse(val limits: List<DepositLimitDTO> = emptyList()) : BaseResponse()

class SetDepositLimitsResponse(val limits: List<DepositLimitDTO> = emptyList()) : BaseResponse()

/** The sum bet so far in the period of [kind]. */
class BetSumLossInfoDTO(val kind: BetSumLimitKind? = null, val bet: Double? = null)

/**
 * lossInfo is a separate list holding the sum bet so far for each bet-sum kind; either list may be
 * empty.
 */
class GetBetSumLimitsResponse(
    val limits: List<BetSumLimitDTO> = emptyList(),
    val lossInfo: List<BetSumLossInfoDTO> = emptyList()
) : BaseResponse()

class SetBetSumLimitsResponse(
    val limits: List<BetSumLimitDTO> = emptyList(),
    val lossInfo: List<BetSumLossInfoDTO> = emptyList()
) : BaseResponse()
