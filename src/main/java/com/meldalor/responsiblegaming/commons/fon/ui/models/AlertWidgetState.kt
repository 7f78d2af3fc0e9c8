/*
 * Tells an alert widget either to stay hidden or to show the given alert.
 */
package com.meldalor.responsiblegaming.commons.fon.ui.models

import com.meldalor.core.uikit.widgets.alert.AlertVO

sealed class AlertWidgetState {
    object Hidden: AlertWidgetState()
    data class Shown(val alertVO: AlertVO): AlertWidgetState()
}
