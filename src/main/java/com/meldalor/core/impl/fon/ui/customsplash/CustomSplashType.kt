package com.meldalor.core.impl.fon.ui.customsplash

import com.meldalor.core.api.ui.customsplash.ICustomSplashType

/** The splash looks the config can switch on (its `customSplash.type`), by the id the config names them with. */
enum class CustomSplashType(override val id: String) : ICustomSplashType {
    WORLD_CHAMP_26("world_champ_26");

    companion object {
        /** The type the config value names; null for a value this build does not know. */
        fun fromJsonValue(jsonValue: String): CustomSplashType? = entries.find { it.id == jsonValue }
    }
}
