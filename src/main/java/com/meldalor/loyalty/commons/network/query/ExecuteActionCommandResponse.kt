package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loyalty.commons.network.dto.ProgressDTO

/** Answer of loyalty/executeActionCommand; result "progressState" carries the promo's new progress. */
class ExecuteActionCommandResponse(
    val progress: ProgressDTO?,
) : BaseResponse()
