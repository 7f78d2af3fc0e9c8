package com.meldalor.event.commons.network.data

import android.net.Uri

/** A video translation's source: its kind, its address and whether it may not go full screen. */
data class StreamSource(
    val type: StreamType,
    val uri: Uri,
    val fullscreenBlocked: Boolean
) {
    val isFullScreenBlocked: Boolean get() = fullscreenBlocked
}
