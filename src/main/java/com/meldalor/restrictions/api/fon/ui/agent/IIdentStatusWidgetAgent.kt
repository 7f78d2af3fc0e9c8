package com.meldalor.restrictions.api.fon.ui.agent

/**
 * The identification status row's two actions: the description of the client's identification
 * level, and the identification process itself.
 */
interface IIdentStatusWidgetAgent {

    fun openIdentLevelDescription()

    fun openIdent()
}
