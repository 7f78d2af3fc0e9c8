package com.solrerix.data.core.config.api

import com.solrerix.core.common.data.FResult
import com.solrerix.data.device.info.api.model.DeviceInfo
import com.solrerix.domain.core.config.model.AppConfig
import com.solrerix.domain.core.config.model.ExternalConfig

interface IAppConfigRepository {

    /**
     * The app config built from the build's own values, the remote config and the device.
     * [forceUpdate] loads the remote config again; [disallowManualOverride] ignores a config set
     * by hand.
     */
    suspend fun getConfig(
        forceUpdate: Boolean,
        disallowManualOverride: Boolean,
        deviceInfo: DeviceInfo,
    ): FResult<AppConfig>

    /** The remote config as last loaded and stored. */
    suspend fun getOriginalExternalConfig(): ExternalConfig?

    suspend fun saveManuallyDefinedConfig(config: ExternalConfig?)
}
