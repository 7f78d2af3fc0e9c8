package com.meldalor.subscription.commons.network.request

/** Registers the device's push token for the client (or logs it out), with the push service it is reached through. */
data class PushRegistrationRequest(
    val serviceType: String?,
    val deviceId: String,
    val mindboxInstallationId: String?,
    val clientId: Long?,
    val lang: String,
)
