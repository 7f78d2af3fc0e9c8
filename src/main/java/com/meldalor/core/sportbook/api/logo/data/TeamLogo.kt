package com.meldalor.core.sportbook.api.logo.data

/** A team's logo links (relative to the static host) in the sizes the line server sends. */
data class TeamLogo(
    val logoSmall: String?,
    val logoMedium: String?,
    val logoLarge: String?
)
