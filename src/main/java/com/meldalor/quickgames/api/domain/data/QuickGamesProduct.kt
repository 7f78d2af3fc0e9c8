package com.meldalor.quickgames.api.domain.data

/** A quick game as the lobby lists it. */
data class QuickGamesProduct(
    val alias: String,
    val caption: String?,
    val description: String?,
    val provider: String?,
    val quickGameImageUrl: String?,
    val providerLogoUrl: String?,
    val isNew: Boolean,
)
