/*
 * Contract for a data-versions source: a stream and a synchronous snapshot of the latest value, a
 * periodic stream, and a one-off request.
 */
package com.meldalor.core.version.api.domain

import com.solrerix.core.common.data.Optional
import com.meldalor.core.client.api.domain.data.DataVersions
import io.reactivex.Observable
import io.reactivex.Single

interface IVersionsRepositoryRx {

    val rxDataVersions: Observable<Optional<DataVersions>>
    val dataVersions: DataVersions?

    fun createIntervalStream(): Observable<Optional<DataVersions>>
    fun requestNow(): Single<Optional<DataVersions>>
}
