package com.meldalor.top.impl.fon.ui.data

/** How the smart filter strip moves to the selected filter: animated, or at once. */
enum class ScrollMode {
    SMOOTH,
    INSTANT
}
