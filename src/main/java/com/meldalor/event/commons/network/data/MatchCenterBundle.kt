package com.meldalor.event.commons.network.data

import android.net.Uri

/** The match centre's pages of an event, their height to width ratio and whether it opens by itself. */
data class MatchCenterBundle(
    val matchCenterUrls: List<Uri>,
    val heightByWidth: Double,
    val showOnStart: Boolean
) {
    val uris: List<Uri> get() = matchCenterUrls

    val aspectRatioHeightByWidth: Double get() = heightByWidth

    val shouldShowOnStart: Boolean get() = showOnStart
}
