package com.meldalor.pinsettings.api.domain.data

/** How long the app may stay in the background before it asks for the PIN again. */
enum class PinTimeout {
    IMMEDIATELY,
    ONE_MINUTE,
    THREE_MINUTES,
    FIVE_MINUTES,
    TEN_MINUTES,
}
