/*
 * Holds what the drawer menu renders: the item list, the state of each special button and whether
 * it is the primary or account menu.
 */
package com.meldalor.drawer.impl.ui.data

import com.meldalor.core.api.ui.vo.IViewObject

data class DrawerMenuState(
    val items: List<IViewObject>,
    val navigationButtons: NavigationButtonsState,
    val smartFilterButtonState: SmartFilterButtonState,
    val superexpressButtonState: SuperexpressButtonState,
    val euCupButtonState: EuCupButtonState,
    val type: MenuType
) {
    enum class MenuType { PRIMARY, ACCOUNT }
}
