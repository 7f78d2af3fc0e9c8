package com.meldalor.drawer.api

/**
 * The screen that holds the side menu: screens open, close, lock and unlock it through it.
 */
interface IDrawerHostView {

    fun openDrawer()

    fun closeDrawer()

    /** Keeps the menu closed: it cannot be swiped open. */
    fun lockDrawer()

    fun unlockDrawer()
}
