/*
 * Distribution channels, each with its channel string and whether it supports auto-update.
 */
package com.solrerix.domain.core.config.model

enum class DistributionChannel(
    val supportsAutoUpdate: Boolean,
    val channel: String,
) {
    /**
     * INTERNAL is the only channel with supportsAutoUpdate set to true; every other channel has it
     * false.
     */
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
