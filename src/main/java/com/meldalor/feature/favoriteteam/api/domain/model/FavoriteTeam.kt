/*
 * Plain domain model of a favourite team; both resource-id fields may be null.
 */
package com.meldalor.feature.favoriteteam.api.domain.model

data class FavoriteTeam(
    val id: Int,
    val name: String,
    val countryFlagRes: Int?,
    val nativeNameRes: Int?
)
