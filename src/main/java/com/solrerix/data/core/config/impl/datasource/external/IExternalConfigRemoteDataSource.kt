package com.solrerix.data.core.config.impl.datasource.external

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.core.config.model.ExternalConfig

interface IExternalConfigRemoteDataSource {
    /**
     * Loads the config from the first of [configUrls] that answers, trying them over and over
     * until one does or [timeoutMillis] runs out.
     */
    suspend fun getConfig(configUrls: List<String>, timeoutMillis: Long): FResult<ExternalConfig>
}
