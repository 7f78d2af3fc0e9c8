package com.meldalor.core.client.api.domain.data

/**
 * The versions of the client's server-side data; a reader refetches its part when its version
 * changes. A null version means the server sent none for that part.
 */
data class DataVersions(
    val segmentVersion: String?,
    val freebetsVersion: String,
    val bonusesVersion: String,
    val loyaltyProgressVersion: String?,
    val inAppMessagesVersion: String?,
)
