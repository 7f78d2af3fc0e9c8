package com.meldalor.drawer.impl.ui.delegate

import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.drawer.api.IDrawerHostVMDelegate
import io.reactivex.Observable

/**
 * The side menu's open state, one for the application so the host's view model (which reports it)
 * and the menu's and screens' view models (which read it) share it. Closed until told otherwise;
 * repeated reports of the same state are not passed on.
 */
class DrawerHostVMDelegate : IDrawerHostVMDelegate {
    private val rxIsOpen = BehaviorRelay.createDefault(false)

    override val rxDrawerIsOpen: Observable<Boolean> = rxIsOpen.distinctUntilChanged()

    override fun acceptDrawerState(isOpen: Boolean) {
        rxIsOpen.accept(isOpen)
    }
}
