package com.solrerix.domain.core.config.api

import com.solrerix.domain.core.config.model.AppConfig

interface IGetAppConfigUC {
    /**
     * The app config. [forceUpdate] loads the remote config again instead of using the one in
     * memory; [disallowManualOverride] ignores a config set by hand in debug builds.
     * Throws GetAppConfigException when no config can be had.
     */
    suspend operator fun invoke(forceUpdate: Boolean = false, disallowManualOverride: Boolean = false): AppConfig
}
