package com.meldalor.core.api.ui.customsplash

/**
 * A splash look that the config can switch on, known by its id.
 */
interface ICustomSplashType {
    val id: String
}
