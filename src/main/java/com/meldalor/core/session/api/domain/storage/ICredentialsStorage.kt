package com.meldalor.core.session.api.domain.storage

import com.meldalor.core.session.api.domain.ICredentials

/**
 * Keeps the user's client id and password between starts.
 */
interface ICredentialsStorage {
    fun getCredentials(): ICredentials?

    fun saveCredentials(clientId: Long, password: CharArray)

    fun saveClientId(clientId: Long)

    fun savePassword(password: CharArray)

    fun clearCredentials()
}
