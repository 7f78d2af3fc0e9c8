/*
 * Passes the call straight to the config repository and returns its original external config, or
 * null, with no mapping or caching here.
 */
package com.solrerix.domain.core.config.impl

import com.solrerix.data.core.config.api.IAppConfigRepository
import com.solrerix.domain.core.config.api.IGetExternalConfigUC
import com.solrerix.domain.core.config.model.ExternalConfig
import javax.inject.Inject

internal class GetExternalConfigUC @Inject constructor(
    private val repository: IAppConfigRepository,
) : IGetExternalConfigUC {

    override suspend fun invoke(): ExternalConfig? = repository.getOriginalExternalConfig()
}
