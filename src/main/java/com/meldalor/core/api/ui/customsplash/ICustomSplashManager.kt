package com.meldalor.core.api.ui.customsplash

/**
 * Remembers which custom splash the next start shows.
 */
interface ICustomSplashManager {
    fun updateCurrentCustomSplashType(customSplashType: ICustomSplashType?)

    fun removeCurrentCustomSplashType()

    fun retrieveCurrentSavedCustomSplashId(): String?
}
