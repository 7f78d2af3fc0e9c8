package com.meldalor.process.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** A super-registration process's state; [additional] names the processes it went on to. */
class GetProcessStateResponse(val additional: Additional?) : BaseResponse() {

    class Additional(
        val superIdentProcessId: String?,
        val verificationQIWIProcessId: String?,
        val verificationBKFProcessId: String?,
    )
}
