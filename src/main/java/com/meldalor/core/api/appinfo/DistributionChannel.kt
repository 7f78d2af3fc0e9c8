package com.meldalor.core.api.appinfo

/**
 * The store the build is distributed through. Only the internal channel installs updates by itself.
 */
enum class DistributionChannel(
    val supportsAutoUpdate: Boolean,
    val channel: String,
) {
    INTERNAL(supportsAutoUpdate = true, channel = "Internal"),
    SAMSUNG(supportsAutoUpdate = false, channel = "Galaxy"),
    HUAWEI(supportsAutoUpdate = false, channel = "AppGallery"),
    XIAOMI(supportsAutoUpdate = false, channel = "Xiaomi"),
    NASH(supportsAutoUpdate = false, channel = "NashStore"),
    VK(supportsAutoUpdate = false, channel = "VkStore"),
    GOOGLE_PLAY(supportsAutoUpdate = false, channel = "GooglePlay"),
    OPPO(supportsAutoUpdate = false, channel = "OPPO"),
    PALMSTORE(supportsAutoUpdate = false, channel = "Palmstore"),
}
