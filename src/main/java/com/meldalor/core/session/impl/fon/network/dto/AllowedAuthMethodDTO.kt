package com.meldalor.core.session.impl.fon.network.dto

/** One second-factor method offered by a login process waiting for a 2FA method. */
internal data class AllowedAuthMethodDTO(
    val authMethod: String?,
    val authContact: String?,
)
