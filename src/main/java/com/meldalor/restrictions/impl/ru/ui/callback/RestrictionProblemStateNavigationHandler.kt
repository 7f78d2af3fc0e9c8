/*
 * Turns a problem state's action into a restriction navigation event and runs it with the router
 * given at construction, reporting whether it knew the action. GoIdent and GoToDeeplinkHandler
 * both go through the event caster as an open-ident press of their process status, so the caster
 * picks the target. GoSupport maps straight to the support screen without the caster.
 */
package com.meldalor.restrictions.impl.ru.ui.callback

import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.ident.commons.rubettery.domain.VerificationProcessStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.restrictions.api.fon.domain.InternalRestrictionUIEvent
import com.meldalor.restrictions.api.fon.domain.controller.IRestrictionEventCaster
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionProblemStateNavigationHandler
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import com.meldalor.restrictions.impl.ru.ui.data.RestrictionProblemStateAction

/**
 * The restriction problem state's actions (from VerificationRestrictionProblemStateCreator) taken
 * as the restriction widget's: going to the ident (or, after a failed video ident, to the support
 * or admin request, as the caster decides) and to the support screen.
 */
internal class RestrictionProblemStateNavigationHandler(
    private val router: IRouter,
    private val restrictionNavigationHandler: IRestrictionNavigationHandler<RestrictionNavigationEvent>,
    private val restrictionEventCaster: IRestrictionEventCaster<VerificationStatus, VerificationProcessStatus, RestrictionNavigationEvent>,
) : IRestrictionProblemStateNavigationHandler {

    override fun handle(state: ProblemStateVO, screenRole: ScreenRole): Boolean {
        // Any other action type returns false before any navigation happens, leaving the state
        // unhandled for the caller.
        val event = when (val action = state.action) {
            is RestrictionProblemStateAction.GoIdent ->
                restrictionEventCaster.castToNavigationEvent(InternalRestrictionUIEvent.OnOpenIdentPressed(action.processStatus))

            is RestrictionProblemStateAction.GoToDeeplinkHandler ->
                restrictionEventCaster.castToNavigationEvent(InternalRestrictionUIEvent.OnOpenIdentPressed(action.processStatus))

            is RestrictionProblemStateAction.GoSupport -> RestrictionNavigationEvent.SupportScreen
            else -> return false
        }
        // Navigation is dispatched before true is returned, so a true result means the event has
        // already been handed on.
        restrictionNavigationHandler.performNavigation(screenRole, event, router)
        return true
    }
}
