package com.solrerix.ui.core.theme

/**
 * Implemented by the host activity that opens the side menu when a screen's toolbar burger is
 * tapped.
 */
interface FragmentToolbarBurgerClickListener {
    fun onFragmentToolbarBurgerClick()
}
