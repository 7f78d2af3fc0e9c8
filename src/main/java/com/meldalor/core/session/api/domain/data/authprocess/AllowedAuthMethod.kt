package com.meldalor.core.session.api.domain.data.authprocess

/** A second-factor method the server offers, with the masked contact the code goes to. */
data class AllowedAuthMethod(
    val authMethod: AuthMethod,
    val authContact: String?,
)
