/*
 * Returns a device identifier: the system Android ID when it can be read and is non-empty,
 * otherwise a random ID kept in private shared preferences, so later calls on the same install
 * return the same fallback. The stored preference is the only state the object shares between
 * calls.
 */
package com.meldalor.core.commons.device.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import com.meldalor.core.commons.utils.RandomStringUtils
import timber.log.Timber
import java.util.UUID

object DeviceIdHolder : IDeviceIdHolder {
    private const val UUID_PREFS_NAME: String = "uuid_prefs"
    private const val UUID_KEY: String = "uuid"

    override fun getId(context: Context): String {
        val ssaid = getSSAID(context)
        return ssaid ?: getUUID(context)
    }

    @SuppressLint("HardwareIds")
    private fun getSSAID(context: Context): String? {
        return try {
            // An empty Android ID becomes null through takeIf, and any exception is logged and
            // also gives null, so both cases fall through to the stored ID.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                ?.takeIf { it.isNotEmpty() }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun getUUID(context: Context): String {
        val prefs = context.getSharedPreferences(UUID_PREFS_NAME, Context.MODE_PRIVATE)
        // A new ID is generated and saved only when none is stored; apply updates the in-memory
        // preferences at once and writes them to disk later.
        val uuid = retrieveUUID(prefs) ?: generateUUID().also {
            saveUUID(prefs, it)
        }
        return uuid
    }

    private fun retrieveUUID(prefs: SharedPreferences): String? {
        return prefs.getString(UUID_KEY, null)
    }

    private fun generateUUID(): String {
        return try {
            UUID.randomUUID().toString()
        } catch (e: Exception) {
            Timber.e(e)
            // Fall back to a random alphanumeric string when UUID generation fails
            RandomStringUtils.randomAlphanumeric(32)
        }
    }

    private fun saveUUID(prefs: SharedPreferences, uuid: String) {
        prefs.edit().putString(UUID_KEY, uuid).apply()
    }
}
