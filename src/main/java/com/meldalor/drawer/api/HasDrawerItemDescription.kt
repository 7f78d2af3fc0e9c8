package com.meldalor.drawer.api

import androidx.lifecycle.LiveData

/**
 * A screen that tells the side menu which item to mark while it is on top (or to keep the marked
 * one).
 */
interface HasDrawerItemDescription {
    val drawerMenuItemPolicy: LiveData<out DrawerMenuItemPolicy?>
}
