package com.meldalor.loyalty.commons.network.query

/** Body of loyalty/getProgressViewInfo: device and language only, no session. */
class ProgressViewInfoRequest(
    val promoId: String,
    val deviceId: Int,
    val locale: String?,
)
