package com.meldalor.core.config.api.domain

import com.meldalor.core.config.api.network.dto.ConfigDTO
import io.reactivex.Single

/** The remote config: loaded at start, then read everywhere through [config]. */
interface IConfigController {

    /** The last loaded config (the one stored by the most recent load if none is loaded yet). */
    val config: ConfigDTO

    /** Loads the config; a debug build may use a manually defined one unless that is disallowed. */
    fun loadConfig(disallowManualOverride: Boolean = false): Single<ConfigDTO>

    /** Stores (or, with null, removes) a manually defined config for debug builds. */
    fun saveManuallyDefinedConfig(config: ConfigDTO?)

    fun loadManuallyDefinedConfigFromMemory(): ConfigDTO?
}
