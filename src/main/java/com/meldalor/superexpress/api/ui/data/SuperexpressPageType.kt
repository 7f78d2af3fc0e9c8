package com.meldalor.superexpress.api.ui.data

/** The pages of the superexpress container's switcher, keyed by name. */
enum class SuperexpressPageType {
    SUPEREXPRESS,
}
