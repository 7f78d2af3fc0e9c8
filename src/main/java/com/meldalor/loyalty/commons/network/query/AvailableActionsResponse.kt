package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loyalty.commons.network.dto.ActionInfoDTO
import com.google.gson.annotations.SerializedName

/** Answer of loyalty/getAvailableActions: the promo actions open to the client. */
class AvailableActionsResponse(
    @SerializedName("actionInfos") private val actionInfoList: List<ActionInfoDTO>?,
) : BaseResponse() {

    /** A missing list reads as empty. */
    val actionInfos: List<ActionInfoDTO>
        get() = actionInfoList.orEmpty()
}
