package com.meldalor.menu.item.type.api

import androidx.lifecycle.LiveData

/**
 * Which toolbar menu item a screen shows, following the sign-in state.
 */
interface IMenuStateVMDelegate {
    val menuState: LiveData<MenuItemType>
}
