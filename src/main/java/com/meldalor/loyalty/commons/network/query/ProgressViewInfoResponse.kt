package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import com.google.gson.annotations.SerializedName

/** Answer of loyalty/getProgressViewInfo: the banner frames shown for a promo in progress. */
class ProgressViewInfoResponse(
    @SerializedName("progressBannerFrames") private val frames: List<ProgressBannerFrameDTO>?,
) : BaseResponse() {

    val progressBannerFrames: List<ProgressBannerFrameDTO>
        get() = frames.orEmpty()
}
