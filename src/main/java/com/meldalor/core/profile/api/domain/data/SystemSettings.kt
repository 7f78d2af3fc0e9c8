package com.meldalor.core.profile.api.domain.data

/**
 * The client's system settings kept in the profile: favourite discipline ids (as strings; null
 * when the profile holds none) and the ids of banners the client has closed.
 */
data class SystemSettings(
    val favoriteDisciplines: Set<String>?,
    val hiddenBanners: Set<String>
)
