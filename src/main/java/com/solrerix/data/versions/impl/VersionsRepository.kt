/*
 * Adapts the Rx versions repository to coroutines, exposing its data-versions stream to collectors
 * as a flow.
 */
package com.solrerix.data.versions.impl

import com.meldalor.core.client.api.domain.data.DataVersions
import com.meldalor.core.version.api.domain.IVersionsRepositoryRx
import com.solrerix.core.common.data.Optional
import com.solrerix.data.versions.api.IVersionsRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow

/** The data versions of the app's versions repository, as a flow. */
class VersionsRepository(versionsRepositoryRx: IVersionsRepositoryRx) : IVersionsRepository {
    /**
     * The flow is built once, with the repository; asFlow subscribes to the Rx source for each
     * collection.
     */
    override val dataVersions: Flow<Optional<DataVersions>> = versionsRepositoryRx.rxDataVersions.asFlow()
}
