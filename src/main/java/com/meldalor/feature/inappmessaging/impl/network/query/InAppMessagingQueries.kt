package com.meldalor.feature.inappmessaging.impl.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.feature.inappmessaging.impl.network.dto.InAppMessageDTO

/** Asks for the client's messages changed after a version (all of them from version "0"), a page at a time. */
internal class GetUnreadMessagesFromVersionRequestBody(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val fromVersion: String?,
    val maxCount: Int?,
) : BaseRequestBody(clientId, fsid, deviceInfo)

/** One page of messages with the version it brings the client to; hasMoreData asks for the next page. */
internal class GetUnreadMessagesFromVersionResponse(
    val version: String,
    val messages: List<InAppMessageDTO>,
    val hasMoreData: Boolean,
) : BaseResponse()

/** Reports the messages the client has seen as popups. */
internal class MarkMessagesAsShownRequestBody(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val messageIdList: List<String>,
) : BaseRequestBody(clientId, fsid, deviceInfo)

internal class MarkMessagesAsShownResponse : BaseResponse()

/** Reports the messages the client has read. */
internal class MarkMessagesAsReadRequestBody(
    clientId: Long,
    fsid: String,
    deviceInfo: IDeviceInfo,
    val messageIdList: List<String>,
) : BaseRequestBody(clientId, fsid, deviceInfo)

internal class MarkMessagesAsReadResponse : BaseResponse()
