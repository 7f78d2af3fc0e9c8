package com.meldalor.restrictions.api.fon.ui.agent

import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.data.LimitationVO
import com.meldalor.restrictions.api.fon.domain.data.RestrictionWidgetInfo
import com.meldalor.restrictions.api.fon.ui.widget.IRestrictionWidgetContainerHost
import com.meldalor.restrictions.api.fon.ui.widget.RestrictionWidgetContainer

/**
 * A screen's link to the client's limitations: [setup] chooses which limitations the screen takes
 * and where restriction navigation goes; each [setupRestrictionWidget] shows them in one container.
 */
interface IRestrictionWidgetAgent {

    fun setup(
        restrictionPredicate: ((LimitationVO<*, *>) -> Boolean),
        router: IRouter,
        screenRole: ScreenRole,
        restrictionCallback: (Boolean) -> Unit = {},
    )

    fun setupRestrictionWidget(
        container: RestrictionWidgetContainer,
        limitationStateFilter: ((LimitationVO<*, *>) -> Boolean) = { true },
        shouldShowRestriction: () -> Boolean = { true },
        internalRestrictionUiCallback: () -> Unit = {},
    )

    fun setupRestrictionWidget(
        restrictionWidgetContainerHost: IRestrictionWidgetContainerHost,
        limitationStateFilter: ((LimitationVO<*, *>) -> Boolean) = { true },
        shouldShowRestriction: () -> Boolean = { true },
        internalRestrictionUiCallback: () -> Unit = {},
    )

    fun handleRestriction(restriction: RestrictionWidgetInfo?)
}
