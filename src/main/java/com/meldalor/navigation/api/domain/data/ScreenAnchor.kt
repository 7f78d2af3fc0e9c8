package com.meldalor.navigation.api.domain.data

/**
 * Marks the screen a link chain started from, so the handler can tell how to open the target.
 */
enum class ScreenAnchor {
    PASSWORD_RECOVERY_ANCHOR,
}
