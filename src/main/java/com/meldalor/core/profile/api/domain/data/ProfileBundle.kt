package com.meldalor.core.profile.api.domain.data

/**
 * A loaded client profile: the mapped [profile] and the server's answer it was mapped from.
 */
data class ProfileBundle(
    val profile: UserProfile,
    val rawDto: Any
) {
    val marketingSettings: MarketingSettings
        get() = profile.marketingSettings
}
