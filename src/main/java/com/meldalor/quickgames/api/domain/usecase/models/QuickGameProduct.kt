/*
 * Immutable quick-game listing in which only the two image URLs are nullable and every text field
 * is required.
 */
package com.meldalor.quickgames.api.domain.usecase.models

data class QuickGameProduct(
    val quickGameImageUrl: String?,
    val providerLogoUrl: String?,
    val provider: String,
    val isNew: Boolean,
    val caption: String,
    val description: String,
    val alias: String,
    val sortOrder: Double,
)
