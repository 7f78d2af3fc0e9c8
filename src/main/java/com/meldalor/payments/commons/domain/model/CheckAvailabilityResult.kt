/*
 * Holds a list of per-endpoint availability entries as one result value.
 */
package com.meldalor.payments.commons.domain.model

data class CheckAvailabilityResult(
    val checked: List<ZalvovikEndpointAvailability>,
)
