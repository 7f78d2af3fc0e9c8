package com.meldalor.process.commons.network.query

import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.request.BaseRequestBody
import com.meldalor.core.session.api.network.response.BaseResponse

class ProcessStateRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/** The client's active processes. */
class ProcessStateResponse(val processes: List<Process>) : BaseResponse() {
    class Process(
        val processKind: String,
        val processId: String?,
        val processState: String
    )
}

/** Asks for one process; the session may still be missing (a registration in progress). */
class GetProcessStateRequest(clientId: Long?, fsid: String?, deviceInfo: IDeviceInfo, val processId: String) :
    BaseRequestBody(clientId, fsid, deviceInfo)

/** A process's state and the ids of the processes it started. */
class GetProcessStateResponse(
    val processState: String?,
    val additional: Additional?
) : BaseResponse() {
    class Additional(
        val superIdentProcessId: String?,
        val verificationQIWIProcessId: String?,
        val verificationBKFProcessId: String?
    )
}

class CancelProcessRequest(clientId: Long, fsid: String, deviceInfo: IDeviceInfo, val processId: String) :
    BaseRequestBody(clientId, fsid, deviceInfo)
