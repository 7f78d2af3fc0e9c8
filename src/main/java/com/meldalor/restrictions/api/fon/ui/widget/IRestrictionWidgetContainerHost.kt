package com.meldalor.restrictions.api.fon.ui.widget

/**
 * A view (the bet sheet) that holds a restriction widget container of its own.
 */
interface IRestrictionWidgetContainerHost {
    val restrictionWidgetContainer: RestrictionWidgetContainer
}
