package com.solrerix.data.core.config.impl.datasource.external.mapper

import javax.inject.Inject

/**
 * Opens the config file of the config hosts for the coroutine config loader: the same config
 * protocol as the legacy loader, so one implementation serves both.
 */
class ConfigDecryptor @Inject constructor() {
    fun decryptConfig(encrypted: String): String? =
        com.meldalor.core.config.impl.fon.network.internal.ConfigDecryptor.decryptConfig(encrypted)
}
