package com.solrerix.bets.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** One bet type (and sub type) the history is asked for. */
internal class BetTypeFilterDTO(
    val betTypeName: String?,
    val betSubTypeId: String?,
)

/** A bets history request: the bet types asked for and where the page or the updates start. */
internal class GetCouponsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val filter: List<BetTypeFilterDTO>,
    val lastMaxNotCalculatedSequenceId: String? = null,
    val lastMaxLoadedVersion: String? = null,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/** The bet types dictionary in a language, from a version on. */
internal class GetBetTypesRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    lang: String,
    val version: String,
) : BaseRequestBody(clientId, fsid, deviceInfo, lang)
