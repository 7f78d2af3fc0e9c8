package com.meldalor.navigation.commons.cicerone.internal

import com.meldalor.navigation.api.screen.properties.ScreenRole

interface ICiceroneBundleFactory {
    /**
     * The same bundle for equal roles, for as long as the factory lives.
     */
    fun getBundleForRole(role: ScreenRole): CiceroneBundle
}
