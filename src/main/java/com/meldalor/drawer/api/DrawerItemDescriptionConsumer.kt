package com.meldalor.drawer.api

/** Takes the side-menu policy of the screen on top (which item is selected, whether the menu opens). */
interface DrawerItemDescriptionConsumer {
    fun acceptPolicy(policy: DrawerMenuItemPolicy)
}
