/*
 * Persists external config as JSON in one private SharedPreferences file, keeping two copies: the
 * normally loaded config and a manually defined override. A third key records which of the two was
 * written last. Saves serialize the domain model directly, while reads deserialize into
 * ExternalConfigDto and map back through ExternalConfigMapper. Every preferences access runs on
 * the IO dispatcher.
 */
package com.solrerix.data.core.config.impl.datasource.external

import android.content.Context
import android.content.SharedPreferences
import com.solrerix.core.common.converter.IJSONConverter
import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.data.core.config.impl.datasource.external.data.ExternalConfigDto
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper
import com.solrerix.domain.core.config.model.ExternalConfig
import javax.inject.Inject
import kotlinx.coroutines.withContext
import timber.log.Timber

class ExternalConfigLocalDataSource @Inject constructor(
    context: Context,
    private val externalConfigMapper: ExternalConfigMapper,
    private val dispatchers: IDispatchersProvider,
    private val jsonConverter: IJSONConverter
) : IExternalConfigLocalDataSource {

    /**
     * All three keys share this one file, so the stored recent-source value is itself a key that
     * can be looked up in the same preferences.
     */
    private val configPrefs = context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE)

    override suspend fun saveManuallyDefinedConfig(config: ExternalConfig?) = withContext(dispatchers.io) {
        configPrefs.edit()
            .apply {
                // A null config removes the override instead of storing an empty value, and the
                // readers treat a missing value and a blank one alike.
                if (config == null) remove(KEY_MANUALLY_DEFINED_CONFIG)
                else putString(KEY_MANUALLY_DEFINED_CONFIG, jsonConverter.serialize(config))
            }
            .apply()

        // When config is null, the recent source points back to the original config.
        storeConfigRecentSource(isActualConfig = config == null)
    }

    /**
     * Writes a key name as the value, either "config" or "manual_config", so
     * getConfigFromRecentSource can pass it straight to getString.
     */
    private suspend fun storeConfigRecentSource(isActualConfig: Boolean) = withContext(dispatchers.io) {
        configPrefs.edit()
            .putString(KEY_LAST_LOADED_CONFIG, if (isActualConfig) KEY_CONFIG else KEY_MANUALLY_DEFINED_CONFIG)
            .apply()
    }

    override suspend fun saveConfig(config: ExternalConfig) = withContext(dispatchers.io) {
        configPrefs.edit()
            .putString(KEY_CONFIG, jsonConverter.serialize(config))
            .apply()

        storeConfigRecentSource(isActualConfig = true)
    }

    override suspend fun getManuallyDefinedConfig(isDebug: Boolean): ExternalConfig? {
        // In non-debug builds the override is never read, even if one was stored.
        if (!isDebug) return null
        return withContext(dispatchers.io) {
            configPrefs.getString(KEY_MANUALLY_DEFINED_CONFIG, null)
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    // A failed parse or mapping is logged and turned into null instead of being
                    // thrown.
                    try {
                        externalConfigMapper.map(jsonConverter.deserialize(ExternalConfigDto::class.java, it))
                    } catch (e: Exception) {
                        Timber.e(e)
                        null
                    }
                }
        }
    }

    override suspend fun getOriginalConfig(): ExternalConfig? {
        return withContext(dispatchers.io) {
            configPrefs.getString(KEY_CONFIG, null)
                ?.takeIf { it.isNotBlank() }
                ?.let {
                    try {
                        externalConfigMapper.map(jsonConverter.deserialize(ExternalConfigDto::class.java, it))
                    } catch (e: Exception) {
                        Timber.e(e)
                        null
                    }
                }
        }
    }

    override suspend fun getConfigFromRecentSource(): ExternalConfig? {
        return withContext(dispatchers.io) {
            // Falls back to KEY_CONFIG when nothing was saved. For example, saveConfig(a) followed
            // by saveManuallyDefinedConfig(b) returns b. A later saveManuallyDefinedConfig(null)
            // points back to "config" and returns a. Unlike the other getters, this one ignores
            // the debug flag and has no try/catch, so deserialization errors reach the caller.
            val recentSource = configPrefs.getString(KEY_LAST_LOADED_CONFIG, KEY_CONFIG)
            configPrefs.getString(recentSource, null)
                ?.takeIf { it.isNotBlank() }
                ?.let { externalConfigMapper.map(jsonConverter.deserialize(ExternalConfigDto::class.java, it)) }
        }
    }

    private companion object {
        const val KEY_CONFIG = "config"
        const val KEY_MANUALLY_DEFINED_CONFIG = "manual_config"
        const val KEY_LAST_LOADED_CONFIG = "last_loaded_config"
    }
}
