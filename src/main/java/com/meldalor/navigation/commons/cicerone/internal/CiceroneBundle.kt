package com.meldalor.navigation.commons.cicerone.internal

import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.base.BaseCiceroneRouter
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder

/**
 * The router and navigator holder of one screen role. Of the bound bundles, the one with the
 * highest priority receives the commands that name no role.
 */
class CiceroneBundle(
    val role: ScreenRole,
    val priority: Int,
    cicerone: Cicerone<out BaseCiceroneRouter>,
) {
    val router: BaseCiceroneRouter = cicerone.router
    val navigatorHolder: NavigatorHolder = cicerone.navigatorHolder
}
