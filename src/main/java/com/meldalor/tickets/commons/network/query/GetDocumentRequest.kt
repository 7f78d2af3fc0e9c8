/*
 * Request body naming one document by documentId, with clientId, fsid and deviceInfo passed to
 * BaseRequestBody.
 */
package com.meldalor.tickets.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody

class GetDocumentRequest(
    val documentId: String,
    clientId: Long?,
    fsid: String?,
    deviceInfo: IDeviceInfo
) : BaseRequestBody(clientId, fsid, deviceInfo)
