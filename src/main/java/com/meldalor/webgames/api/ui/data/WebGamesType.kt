package com.meldalor.webgames.api.ui.data

/** The web game sections. */
enum class WebGamesType {
    CASINO,
    LIVE_CASINO,
    VIRTUALS,
}
