package com.meldalor.core.session.api.domain

/**
 * The stored sign-in of the user.
 */
interface ICredentials {
    val clientId: Long
    val password: CharArray
}
