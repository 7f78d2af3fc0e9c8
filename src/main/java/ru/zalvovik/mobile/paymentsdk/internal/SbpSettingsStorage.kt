/*
 * Stores the latest used SBP bank id in a private shared preferences file that is opened lazily.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.SharedPreferences

internal class SbpSettingsStorage(context: Context) {

    /**
     * Exposed as a Lazy, so the preferences file is opened only on the first access to value.
     */
    val preferences = lazy(SharedPreferencesProvider(context))

    /**
     * apply updates memory at once and writes to disk in the background; each save overwrites the
     * previously stored id.
     */
    fun saveLatestUsedBankId(bankId: String) {
        preferences.value.edit()
            .putString("latestUsedBankId", bankId)
            .apply()
    }

    private inner class SharedPreferencesProvider(private val context: Context) : () -> SharedPreferences {
        override fun invoke(): SharedPreferences {
            return context.getSharedPreferences(
                "sbp_settings",
                Context.MODE_PRIVATE
            )
        }
    }
}
