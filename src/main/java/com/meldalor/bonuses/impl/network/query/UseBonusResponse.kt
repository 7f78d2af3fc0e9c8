package com.meldalor.bonuses.impl.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loyalty.commons.network.dto.ProgressDTO

/** Answer of loyalty/useBonus: the result says what became of the bonus; an in-progress one carries its progress. */
class UseBonusResponse(
    val progressState: ProgressDTO?,
) : BaseResponse()
