package com.meldalor.core.commons.ui.view.viewmodel

/**
 * The lifecycle calls a screen passes on to its view model.
 */
interface IViewModel {
    fun onStart()

    fun onStop()

    fun onDestroyView()
}
