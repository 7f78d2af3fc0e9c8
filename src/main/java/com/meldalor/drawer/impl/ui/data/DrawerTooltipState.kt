/*
 * Two singleton cases saying whether the drawer tooltip is enabled.
 */
package com.meldalor.drawer.impl.ui.data

sealed class DrawerTooltipState {
    object Enabled : DrawerTooltipState()

    object Disabled : DrawerTooltipState()
}
