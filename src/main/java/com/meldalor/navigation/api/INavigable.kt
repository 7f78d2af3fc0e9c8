package com.meldalor.navigation.api

import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole

/**
 * Where screen hosts bind their navigators: bind once, set while resumed, remove on pause,
 * unbind when gone.
 */
interface INavigable {
    fun bindNavigator(role: ScreenRole, frameSpec: ScreenFrameSpec, navigator: RoleBoundNavigator)
    fun setNavigator(role: ScreenRole)
    fun removeNavigator(role: ScreenRole)
    fun unbindNavigator(role: ScreenRole)
    fun addTransactionListener(listener: NavigatorTransactionListener)
    fun removeTransactionListener(listener: NavigatorTransactionListener)
}
