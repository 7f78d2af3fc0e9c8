/*
 * Bundles an event id, request type and provider id.
 */
package com.meldalor.event.commons.domain.hlsdatasource.data

data class RequestEventStreamInfo(
    val eventId: Int,
    val type: RequestEventStreamInfoType,
    val providerId: Int
)
