package com.meldalor.loyalty.commons.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import com.meldalor.loyalty.commons.network.dto.WelcomeBannerFrameDTO
import com.google.gson.annotations.SerializedName

/** Answer of loyalty/getWelcomeViewInfo: the banner frames inviting the client to a promo. */
class WelcomeViewInfoResponse(
    @SerializedName("welcomeBannerFrames") private val frames: List<WelcomeBannerFrameDTO>?,
) : BaseResponse() {

    val welcomeBannerFrames: List<WelcomeBannerFrameDTO>
        get() = frames.orEmpty()
}
