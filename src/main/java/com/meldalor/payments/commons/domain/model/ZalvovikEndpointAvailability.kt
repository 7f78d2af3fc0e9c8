/*
 * Records the availability status of one endpoint URL together with an integer index.
 */
package com.meldalor.payments.commons.domain.model

import com.solrerix.core.common.data.UrlData

data class ZalvovikEndpointAvailability(
    val endpointUrl: UrlData,
    val availability: com.meldalor.payments.commons.domain.model.EndpointAvailability,
    val index: Int,
)
