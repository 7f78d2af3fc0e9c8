/*
 * Three-valued status for an endpoint, allowing UNKNOWN alongside AVAILABLE and UNAVAILABLE.
 */
package com.meldalor.payments.commons.domain.model

enum class EndpointAvailability {
    AVAILABLE, UNAVAILABLE, UNKNOWN
}
