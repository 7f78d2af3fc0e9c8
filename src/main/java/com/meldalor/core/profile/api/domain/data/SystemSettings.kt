package com.meldalor.core.profile.api.domain.data

/**
 * The client's system settings kept in the profile: favourite discipline ids (as strings; null
 * when the profile holds none), the ids of banners the client has closed and the ids of loyalty
 * notices the client has read (null when the profile holds none).
 */
data class SystemSettings(
    val favoriteDisciplines: Set<String>?,
    val hiddenBanners: Set<String>,
    val loyaltyHiddenNoticeIds: Set<String>? = null
)
