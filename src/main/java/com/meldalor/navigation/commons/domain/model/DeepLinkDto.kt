/*
 * Holds optional link fields in one immutable value: each property is nullable and defaults to
 * null, so callers can set any subset by name, and DeepLinkDto() with no arguments is valid.
 */
package com.meldalor.navigation.commons.domain.model

/**
 * The generated equals, hashCode and copy cover all twenty-two properties; sportIds is the only
 * list (of Int), and the rest are strings.
 */
data class DeepLinkDto(
    val name: String? = null,
    val alias: String? = null,
    val urlAlias: String? = null,
    val promoAlias: String? = null,
    val promocode: String? = null,
    val objectId: String? = null,
    val sportId: String? = null,
    val sportIds: List<Int>? = null,
    val geoCategoryId: String? = null,
    val competitionId: String? = null,
    val sportCategoryId: String? = null,
    val tournamentId: String? = null,
    val sportAlias: String? = null,
    val eventId: String? = null,
    val couponId: String? = null,
    val actionId: String? = null,
    val promoId: String? = null,
    val value: String? = null,
    val ps: String? = null,
    val rootCategoryAlias: String? = null,
    val dictionaryAlias: String? = null,
    val dictionaryId: String? = null
)
