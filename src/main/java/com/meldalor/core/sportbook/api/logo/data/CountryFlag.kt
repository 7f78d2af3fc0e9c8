package com.meldalor.core.sportbook.api.logo.data

/** The flag of a region (country) that a team plays for. */
data class CountryFlag(
    val regionId: String,
    val name: String?,
    val code: String?,
    val logoSuggestedUrl: String?,
    val logoSmallUrl: String?,
    val logoLargeUrl: String?
)
