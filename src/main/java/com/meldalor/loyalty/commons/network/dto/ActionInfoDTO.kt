package com.meldalor.loyalty.commons.network.dto

import com.google.gson.annotations.SerializedName

/** One available promo action with the client's participation and its banner frames. */
class ActionInfoDTO(
    val action: ActionDTO,
    @SerializedName("participationStatus") private val status: String?,
    @SerializedName("progressBannerFrames") private val progressFrames: List<ProgressBannerFrameDTO>?,
    @SerializedName("welcomeBannerFrames") private val welcomeFrames: List<WelcomeBannerFrameDTO>?,
) {

    /** Unknown or missing values read as not participating. */
    val participationStatus: ParticipationStatus
        get() = ParticipationStatus.fromJsonValue(status.orEmpty())

    val progressBannerFrames: List<ProgressBannerFrameDTO>
        get() = progressFrames.orEmpty()

    val welcomeBannerFrames: List<WelcomeBannerFrameDTO>
        get() = welcomeFrames.orEmpty()
}
