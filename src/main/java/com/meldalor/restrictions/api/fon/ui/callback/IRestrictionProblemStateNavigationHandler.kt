package com.meldalor.restrictions.api.fon.ui.callback

import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.navigation.api.screen.properties.ScreenRole

/**
 * Takes a press on a problem state's button when the state comes from a restriction; answers
 * whether it did, so that the screen handles the others.
 */
interface IRestrictionProblemStateNavigationHandler {
    fun handle(state: ProblemStateVO, screenRole: ScreenRole): Boolean
}
