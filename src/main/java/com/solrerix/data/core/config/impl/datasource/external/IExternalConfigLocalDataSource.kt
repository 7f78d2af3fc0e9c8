package com.solrerix.data.core.config.impl.datasource.external

import com.solrerix.domain.core.config.model.ExternalConfig

interface IExternalConfigLocalDataSource {
    suspend fun saveManuallyDefinedConfig(config: ExternalConfig?)

    suspend fun saveConfig(config: ExternalConfig)

    /** The config set by hand; only debug builds read it. */
    suspend fun getManuallyDefinedConfig(isDebug: Boolean): ExternalConfig?

    /** The remote config as last loaded. */
    suspend fun getOriginalConfig(): ExternalConfig?

    /** Whichever config was saved last: the loaded one or the one set by hand. */
    suspend fun getConfigFromRecentSource(): ExternalConfig?
}
