package com.meldalor.core.sportbook.api.logo.data

/** A tournament's logo links (relative to the static host). */
data class TournamentLogo(
    val logoSmall: String?,
    val logoMedium: String?
)
