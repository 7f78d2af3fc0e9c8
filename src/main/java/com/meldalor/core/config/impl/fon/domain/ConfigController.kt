/*
 * Supplies the app's remote ConfigDTO, fetched over HTTP and kept both in a private
 * SharedPreferences file and in memory. loadConfig picks a source: a manually saved config in
 * debug builds, otherwise the network with the last stored network copy as a fallback. It records
 * which source won and caches the result in _config. The config getter serves that cache, or
 * rereads the recorded source from prefs if loadConfig has not yet succeeded on this instance.
 */
package com.meldalor.core.config.impl.fon.domain

import android.content.Context

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.fromJsonOrNull
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.config.impl.fon.network.DirectConfigDataSource
import com.google.gson.Gson

import io.reactivex.Single

import javax.inject.Inject

import okhttp3.OkHttpClient

import timber.log.Timber

class ConfigController @Inject constructor(
        context: Context,
        private val httpClientBuilder: OkHttpClient.Builder,
        private val appMetaInfo: IAppMetaInfo,
        private val gson: Gson,
        private val schedulerProvider: ISchedulerProvider
) : IConfigController {

    private val configPrefs = context.getSharedPreferences("config_prefs", Context.MODE_PRIVATE)

    override val config: ConfigDTO
        get() = requireNotNull(_config ?: loadConfigFromRecentSource()?.also { _config = it })
    private var _config: ConfigDTO? = null

    override fun loadConfig(disallowManualOverride: Boolean): Single<ConfigDTO> {
        val loadingConfig = when {
            // The manual override applies only in debug builds and only when the caller allows it;
            // with no stored manual config, the Elvis operator falls through to the network path.
            appMetaInfo.isDebug && !disallowManualOverride ->
                loadManuallyDefinedConfigFromMemory()?.toSingle()
                        ?.doAfterSuccess { storeConfigSource(isActualConfig = false) }
                        ?: prepareActual().doAfterSuccess { storeConfigSource(isActualConfig = true) }
            else -> prepareActual().doAfterSuccess { storeConfigSource(isActualConfig = true) }
        }

        // _config is replaced only on success, so a failed load leaves any earlier value in place.
        return loadingConfig.map {
            _config = it
            it
        }
    }

    override fun saveManuallyDefinedConfig(config: ConfigDTO?) {
        // The first apply is Kotlin's scope function on the Editor, and the trailing apply() is
        // the asynchronous SharedPreferences write; passing null deletes the saved override.
        configPrefs.edit().apply {
            when (config) {
                null -> remove(KEY_MANUALLY_DEFINED_CONFIG)
                else -> putString(
                        KEY_MANUALLY_DEFINED_CONFIG,
                        gson.toJson(config)
                )
            }
        }.apply()
    }

    override fun loadManuallyDefinedConfigFromMemory(): ConfigDTO? {
        if (!appMetaInfo.isDebug) return null

        val raw = configPrefs.getString(KEY_MANUALLY_DEFINED_CONFIG, null) ?: return null
        return gson.fromJsonOrNull(raw, ConfigDTO::class.java)
    }

    /**
     * Stores the name of the key that holds the config, not the config itself: a manual load
     * writes "manual_config", so loadConfigFromRecentSource later reads that entry.
     */
    private fun storeConfigSource(isActualConfig: Boolean) {
        configPrefs.edit()
                .putString(
                        KEY_LAST_LOADED_CONFIG,
                        if (isActualConfig) KEY_CONFIG else KEY_MANUALLY_DEFINED_CONFIG
                )
                .apply()
    }

    private fun loadConfigFromRecentSource(): ConfigDTO? {
        val configKey = configPrefs.getString(KEY_LAST_LOADED_CONFIG, KEY_CONFIG)

        return configPrefs.getString(configKey, null)
                ?.let { gson.fromJsonOrNull(it, ConfigDTO::class.java) }
    }

    private fun prepareActual(): Single<ConfigDTO> =
            DirectConfigDataSource(httpClientBuilder, appMetaInfo, gson)
                    .requestConfig()
                    .map { optionalConfig ->
                        when (optionalConfig) {
                            // Throwing here turns an empty response into an error, which
                            // onErrorResumeNext below handles the same way as a network failure.
                            None -> error("config is null")
                            is Some -> optionalConfig.value
                        }
                    }
                    .subscribeOn(schedulerProvider.ioScheduler)
                    .doAfterSuccess {
                        // Only a freshly fetched config is persisted, because the fallback sits
                        // downstream of this step and a config read back from prefs is never
                        // rewritten.
                        configPrefs.edit()
                                .putString(KEY_CONFIG, gson.toJson(it))
                                .apply()

                        Timber.d(it.toString())
                    }
                    .onErrorResumeNext { error ->
                        Single.create { emitter ->
                            val actualConfig = loadActualConfigFromMemory()
                            // With no readable stored copy, the original request error reaches the
                            // caller; otherwise the error is logged and the stored config is
                            // emitted.
                            if (actualConfig == null) {
                                emitter.onError(error)
                            } else {
                                Timber.e(error)
                                emitter.onSuccess(actualConfig)
                            }
                        }
                    }

    private fun loadActualConfigFromMemory(): ConfigDTO? {
        val raw = configPrefs.getString(KEY_CONFIG, null) ?: return null
        return try {
            gson.fromJson(raw, ConfigDTO::class.java)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    companion object {

        private const val KEY_CONFIG = "config"
        private const val KEY_MANUALLY_DEFINED_CONFIG = "manual_config"
        private const val KEY_LAST_LOADED_CONFIG = "last_loaded_config"
    }
}
