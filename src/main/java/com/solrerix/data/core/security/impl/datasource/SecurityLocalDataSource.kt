/*
 * Stores one SecurityInfo as a JSON string under a fixed key in private shared preferences and
 * reads it back. Saving serializes it with the injected converter, and reading returns an empty
 * Optional when nothing is stored or parsing fails.
 */
package com.solrerix.data.core.security.impl.datasource

import android.content.Context
import android.content.SharedPreferences
import com.solrerix.core.common.converter.IJSONConverter
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.solrerix.domain.core.security.model.SecurityInfo
import javax.inject.Inject
import timber.log.Timber

internal class SecurityLocalDataSource @Inject constructor(
    private val context: Context,
    private val jsonConverter: IJSONConverter
) : ISecurityLocalDataSource {

    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override suspend fun saveSecurityInfo(securityInfo: SecurityInfo) {
        sharedPrefs.edit()
            .putString(SECURITY_INFO_KEY, jsonConverter.serialize(securityInfo))
            .apply()
    }

    override suspend fun getSecurityInfo(): Optional<SecurityInfo> {
        return sharedPrefs.getString(SECURITY_INFO_KEY, null)?.let { serializedSecurityInfo ->
            try {
                jsonConverter.deserialize<SecurityInfo>(SecurityInfo::class.java, serializedSecurityInfo)
            } catch (e: Exception) {
                Timber.e(e)
                // A stored value that fails to parse is logged and becomes an empty result instead
                // of an exception.
                null
            }
        }.toOptional()
    }

    private companion object {
        /**
         * Changing this file name or the key would leave values saved under the old ones unread.
         */
        @Deprecated("Use the same name as in the previous app version")
        const val PREFS_NAME = "com.meldalor.core.security.impl.fon.domain.SecurityController"

        @Deprecated("Use the same name as in the previous app version")
        const val SECURITY_INFO_KEY = "security_info_key"
    }
}
