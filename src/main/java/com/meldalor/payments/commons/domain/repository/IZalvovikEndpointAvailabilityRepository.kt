/*
 * Lets callers trigger availability checks for the Zalvovik SDK server and endpoints through
 * suspending functions, and observe the latest results as StateFlows holding Optional values.
 */
package com.meldalor.payments.commons.domain.repository

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.UrlData
import com.meldalor.payments.commons.domain.model.IndexedHost
import kotlinx.coroutines.flow.StateFlow

interface IZalvovikEndpointAvailabilityRepository {

    val zalvovikSdkServerAvailability: StateFlow<Optional<Boolean>>
    val zalvovikEndpointAvailability: StateFlow<Optional<IndexedHost>>
    fun getAvailableZalvovikUrl(): UrlData?

    suspend fun checkZalvovikSdkAvailability()
    suspend fun checkZalvovikEndpoints()
    fun isUrlBelongsZalvovik(url: String): Boolean
    fun isZalvovikSdkServerAvailable(): Boolean

}
