package com.meldalor.restrictions.api.fon.ui.callback

import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.IRestrictionNavigationEvent

/**
 * Opens what a restriction navigation event names, with the screen's router and role.
 */
interface IRestrictionNavigationHandler<RNE : IRestrictionNavigationEvent> {
    fun performNavigation(role: ScreenRole, event: RNE, router: IRouter)
}
