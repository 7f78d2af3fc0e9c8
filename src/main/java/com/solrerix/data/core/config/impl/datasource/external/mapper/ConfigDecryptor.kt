package com.solrerix.data.core.config.impl.datasource.external.mapper

import javax.inject.Inject

/**
 * Opens the sealed config files; the config hosts seal them the same way for both config readers
 * of the app, so the opening is the one of the app's config controller.
 */
class ConfigDecryptor @Inject constructor() {

    /** The plain config JSON, or null when the text is not a sealed config. */
    fun decryptConfig(encrypted: String): String? =
        com.meldalor.core.config.impl.fon.network.internal.ConfigDecryptor.decryptConfig(encrypted)
}
