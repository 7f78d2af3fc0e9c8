package com.meldalor.event.commons.network.data

/** How a video translation plays: an HLS stream in the player, or a web page. */
enum class StreamType {
    HLS,
    WEB
}
