/*
 * Keeps a single token in private shared preferences, encrypting it with the given CryptoProvider
 * on write and decrypting it on read. Any encryption or decryption failure is swallowed and
 * treated as no token.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.SharedPreferences

internal class EncryptedTokenStorage(
    private val tokenEncryptor: CryptoProvider,
    context: Context,
) : TokenStorage {
    private val preferences =
        context.getSharedPreferences("zalvovik_storage", Context.MODE_PRIVATE)

    /**
     * Filled from storage during construction, so the preferences field has to be declared above
     * it.
     */
    @Volatile
    private var token = this.getToken()

    override fun setToken(token: String?) {
        this.token = token
        // A null token or a failed encryption stores null, which removes the key.
        preferences.edit().putString(TOKEN_KEY,
            runCatching { token?.let { tokenEncryptor.encrypt(it) } }
                .getOrNull())
            .apply()
    }

    /**
     * A blank stored value counts as absent, so null is returned without decrypting.
     */
    override fun getToken(): String? = preferences.getString(TOKEN_KEY, null)
        ?.takeUnless { it.isBlank() }
        ?.let { runCatching { tokenEncryptor.decrypt(it) }.getOrNull() }

    companion object {
        private const val TOKEN_KEY = "emailChangeGrantToken"
    }
}
