package com.meldalor.core.api.appinfo

/**
 * Basic-auth credentials for test stands that web views answer with.
 */
data class HttpAuthCredentials(
    val username: String,
    val password: String,
)
