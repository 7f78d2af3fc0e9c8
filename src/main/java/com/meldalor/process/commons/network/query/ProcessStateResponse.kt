package com.meldalor.process.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The user's active processes. */
class ProcessStateResponse(val processes: List<Process>) : BaseResponse() {

    class Process(
        val processKind: String,
        val processId: String?,
        val processState: String,
    )
}
