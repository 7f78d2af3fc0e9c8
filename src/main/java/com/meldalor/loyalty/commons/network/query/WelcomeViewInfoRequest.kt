package com.meldalor.loyalty.commons.network.query

/** Body of loyalty/getWelcomeViewInfo: device and language only, no session. */
class WelcomeViewInfoRequest(
    val promoId: String,
    val deviceId: Int,
    val locale: String?,
)
