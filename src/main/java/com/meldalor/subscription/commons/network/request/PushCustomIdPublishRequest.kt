package com.meldalor.subscription.commons.network.request

/** Ties an id of the given type (an attribution id, say) to the device's push token. */
data class PushCustomIdPublishRequest(
    val type: String,
    val id: String,
    val deviceId: String,
)
