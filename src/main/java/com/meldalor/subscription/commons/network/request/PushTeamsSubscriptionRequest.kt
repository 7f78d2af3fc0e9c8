package com.meldalor.subscription.commons.network.request

/** The teams whose pushes the device (its push token) gets, in the given language. */
data class PushTeamsSubscriptionRequest(
    val lang: String,
    val deviceId: String,
    val teamIds: List<Int>,
)
