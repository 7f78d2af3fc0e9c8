package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loyalty.commons.network.dto.ProgressDTO
import com.google.gson.annotations.SerializedName

/** Answer of loyalty/getProgresses: the client's promo progresses at a data version. */
class ProgressesResponse(
    @SerializedName("progresses") private val progressList: List<ProgressDTO>?,
    val version: String?,
    val promoId: String?,
) : BaseResponse() {

    /** A missing list reads as empty. */
    val progresses: List<ProgressDTO>
        get() = progressList.orEmpty()
}
