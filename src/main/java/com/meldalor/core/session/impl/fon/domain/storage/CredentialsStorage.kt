/*
 * Persists a client id and a password in the encrypted SharedPreferences file "credentials". Keys
 * are encrypted with AES256-SIV, values with AES256-GCM, and the master key uses the AES256-GCM
 * scheme. Saves go through apply, getCredentials returns a value only when both entries exist, and
 * clearCredentials empties the whole file.
 */
package com.meldalor.core.session.impl.fon.domain.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.meldalor.core.session.api.domain.ICredentials
import com.meldalor.core.session.api.domain.storage.ICredentialsStorage
import javax.inject.Inject

class CredentialsStorage @Inject constructor(context: Context) : ICredentialsStorage {

    companion object {
        private const val KEY_CLIENT_ID = "client_id"
        private const val KEY_PASSWORD = "pwd"
    }

    /**
     * Built once in the constructor. Creating it loads or generates the master key, so
     * construction does keystore and file work on the calling thread.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        "credentials",
        MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    override fun getCredentials(): ICredentials? {
        // -1 marks a missing id, so a stored id of -1 also reads as absent. If either entry is
        // missing the result is null, for example after saveClientId(5) alone.
        val clientId = prefs.getLong(KEY_CLIENT_ID, -1).takeUnless { it == -1L } ?: return null
        val password = prefs.getString(KEY_PASSWORD, null)?.toCharArray() ?: return null
        return Credentials(clientId, password)
    }

    override fun saveCredentials(clientId: Long, password: CharArray) {
        prefs.edit()
            .putLong(KEY_CLIENT_ID, clientId)
            .putString(KEY_PASSWORD, String(password))
            .apply()
    }

    override fun saveClientId(clientId: Long) {
        prefs.edit().putLong(KEY_CLIENT_ID, clientId).apply()
    }

    override fun savePassword(password: CharArray) {
        prefs.edit().putString(KEY_PASSWORD, String(password)).apply()
    }

    override fun clearCredentials() {
        prefs.edit().clear().apply()
    }

    /**
     * equals and hashCode use contentEquals and contentHashCode, so two instances with equal
     * password characters compare equal even though their arrays are different objects.
     */
    private class Credentials(
        override val clientId: Long,
        override val password: CharArray
    ) : ICredentials {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Credentials

            if (clientId != other.clientId) return false
            if (!password.contentEquals(other.password)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = clientId.hashCode()
            result = 31 * result + password.contentHashCode()
            return result
        }
    }
}
