package com.meldalor.drawer.api

import io.reactivex.Observable

/**
 * Whether the host's side menu is open: the host reports each open and close, the menu and the
 * screens under it (the top screen) read it.
 */
interface IDrawerHostVMDelegate {
    val rxDrawerIsOpen: Observable<Boolean>

    fun acceptDrawerState(isOpen: Boolean)
}
