package com.meldalor.process.commons.domain

import com.meldalor.core.session.api.network.response.BaseResponse

/** One of the user's processes: its kind ("CPSVerificationBKF", ...), id and state ("completed", ...). */
data class ProcessBriefState(
    val processKind: String,
    val processId: String?,
    val processState: String,
) : BaseResponse()
