/*
 * Persists the chosen network log level in private shared preferences, storing the level's
 * wireName string under the key logLevel.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import androidx.core.content.edit

import ru.zalvovik.mobile.paymentsdk.internal.feature.logger.network.domain.LogLevel

internal class LoggerSettings(context: Context) {
    val prefs = context.getSharedPreferences("zalvovik_logger_settings", Context.MODE_PRIVATE)

    fun setLogLevel(value: LogLevel) {
        prefs.edit {
            putString("logLevel", value.wireName)
        }
    }
}
