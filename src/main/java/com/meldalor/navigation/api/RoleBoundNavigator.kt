package com.meldalor.navigation.api

import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole

/**
 * A navigator that serves one screen role at a time, between bind and unbind.
 */
interface RoleBoundNavigator {

    val boundRole: ScreenRole?

    fun bind(role: ScreenRole, frameSpec: ScreenFrameSpec)

    fun unbind()

    fun setTransactionListeners(listeners: Set<NavigatorTransactionListener>)

    /**
     * True when back goes to an earlier screen of this navigator instead of leaving it.
     */
    fun isBackNavigationAvailable(): Boolean
}
