package com.meldalor.operations.api.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

/** A page of account operations: [chunkSize] of them, before the operation [saldoId]/[operationId] (none: the newest). */
class HistoryRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val chunkSize: Int,
    val saldoId: Long?,
    val operationId: Long?,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/** The details of a line coupon (`coupon/info`). */
class LineCouponDetailsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val markerId: String,
    val operationKind: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/** The details of a toto coupon (`session/toto/coupon/info`). */
class HistoryItemTotoDetailsRequest(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val markerName: String,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/** The page that shows a casino bet (`coupon/getBetViewURI`). */
class HistoryItemCasinoDetails(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val markerId: Int,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/** The operations' bet types from a version on. */
class OperationBetTypesRequest(
    deviceInfo: IDeviceInfo,
    val version: String,
) : BaseRequestBody(null, null, deviceInfo)

/** The operations dictionary (or its renames) from a version on. */
class OperationsDictionaryRequest(
    deviceInfo: IDeviceInfo,
    val version: String,
) : BaseRequestBody(null, null, deviceInfo)
