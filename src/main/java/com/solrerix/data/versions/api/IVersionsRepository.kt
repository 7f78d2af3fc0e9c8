package com.solrerix.data.versions.api

import com.meldalor.core.client.api.domain.data.DataVersions
import com.solrerix.core.common.data.Optional
import kotlinx.coroutines.flow.Flow

/** The server's data versions, None while signed out. */
interface IVersionsRepository {
    val dataVersions: Flow<Optional<DataVersions>>
}
