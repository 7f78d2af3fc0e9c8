/*
 * Gives a host default steps that pass its role, frame spec, navigator and optional transaction
 * listener to its INavigable.
 */
package com.meldalor.navigation.api

import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole

/**
 * An activity or fragment that shows the screens of one role with its own navigator.
 */
interface INavigationHost {
    val navigable: INavigable
    val navigator: RoleBoundNavigator
    val transactionListener: NavigatorTransactionListener?
    val navigationRole: ScreenRole
    val screenFrameSpec: ScreenFrameSpec

    fun bindNavigator() {
        navigable.bindNavigator(navigationRole, screenFrameSpec, navigator)
        // The listener is added only after the navigator is bound. unbindNavigator reverses this
        // order, removing the listener before the role is unbound.
        transactionListener?.let { navigable.addTransactionListener(it) }
    }

    fun setNavigator() {
        navigable.setNavigator(navigationRole)
    }

    fun removeNavigator() {
        navigable.removeNavigator(navigationRole)
    }

    fun unbindNavigator() {
        transactionListener?.let { navigable.removeTransactionListener(it) }
        navigable.unbindNavigator(navigationRole)
    }
}
