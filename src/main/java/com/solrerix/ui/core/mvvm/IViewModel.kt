package com.solrerix.ui.core.mvvm

/**
 * A screen's view model as its fragment sees it: told when the screen starts and stops.
 */
interface IViewModel {
    fun onStart()

    fun onStop()
}
