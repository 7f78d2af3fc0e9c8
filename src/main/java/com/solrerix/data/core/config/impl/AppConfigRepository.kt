package com.solrerix.data.core.config.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.core.config.api.IAppConfigRepository
import com.solrerix.data.core.config.impl.datasource.external.IExternalConfigLocalDataSource
import com.solrerix.data.core.config.impl.datasource.external.IExternalConfigRemoteDataSource
import com.solrerix.data.core.config.impl.datasource.internal.IInternalConfigDataSource
import com.solrerix.data.core.config.impl.mapper.AppConfigMapper
import com.solrerix.data.device.info.api.model.DeviceInfo
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.core.config.model.ExternalConfig
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A config set by hand wins (debug builds, unless disallowed). Otherwise the remote config loaded
 * in this run is used; the first call, or a forced one, loads it from the addresses the stored
 * config names (the build's own ones before any was stored) and stores it. When loading fails, the
 * stored remote config is used (never the one set by hand); with none, the load error is returned.
 */
@Singleton
class AppConfigRepository @Inject constructor(
    private val externalConfigRemoteDataSource: IExternalConfigRemoteDataSource,
    private val externalConfigLocalDataSource: IExternalConfigLocalDataSource,
    private val internalConfigDataSource: IInternalConfigDataSource,
    private val appConfigMapper: AppConfigMapper,
) : IAppConfigRepository {

    private val mutex = Mutex()

    private var loadedConfig: ExternalConfig? = null

    override suspend fun getConfig(
        forceUpdate: Boolean,
        disallowManualOverride: Boolean,
        deviceInfo: DeviceInfo,
    ): FResult<AppConfig> {
        val internalConfig = internalConfigDataSource.getConfig()

        if (!disallowManualOverride) {
            externalConfigLocalDataSource.getManuallyDefinedConfig(internalConfig.isDebug)?.let { manualConfig ->
                return FResult.Success(appConfigMapper.createConfig(manualConfig, internalConfig, deviceInfo))
            }
        }

        val externalConfig = mutex.withLock {
            loadedConfig?.takeUnless { forceUpdate }
                ?: when (val result = loadConfig(internalConfig.configUrls, internalConfig.requestTimeoutMillis)) {
                    is FResult.Success -> result.data.also { loadedConfig = it }
                    is FResult.Error -> externalConfigLocalDataSource.getOriginalConfig()
                        ?: return result
                }
        }

        return FResult.Success(appConfigMapper.createConfig(externalConfig, internalConfig, deviceInfo))
    }

    private suspend fun loadConfig(defaultUrls: List<String>, defaultTimeoutMillis: Long): FResult<ExternalConfig> {
        val storedConfig = externalConfigLocalDataSource.getOriginalConfig()
        val configUrls = storedConfig?.configUrls?.takeIf { it.isNotEmpty() } ?: defaultUrls
        val timeoutMillis = storedConfig?.requestTimeout ?: defaultTimeoutMillis
        val result = externalConfigRemoteDataSource.getConfig(configUrls, timeoutMillis)
        if (result is FResult.Success) {
            externalConfigLocalDataSource.saveConfig(result.data)
        }
        return result
    }

    override suspend fun getOriginalExternalConfig(): ExternalConfig? =
        loadedConfig ?: externalConfigLocalDataSource.getOriginalConfig()

    override suspend fun saveManuallyDefinedConfig(config: ExternalConfig?) {
        externalConfigLocalDataSource.saveManuallyDefinedConfig(config)
    }
}
