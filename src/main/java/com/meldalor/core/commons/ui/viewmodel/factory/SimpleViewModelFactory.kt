package com.meldalor.core.commons.ui.viewmodel.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes view models from the given providers: the provider whose class is the requested one, or a
 * subclass of it, creates the view model. A class that no provider makes is an error. Made from a
 * single function, the factory makes that function's view model for any class.
 */
class SimpleViewModelFactory(private vararg val providers: Provider<out ViewModel>) : ViewModelProvider.Factory {

    class Provider<T : ViewModel>(val modelClass: Class<T>, val create: () -> T)

    private var createAny: (() -> ViewModel)? = null

    /** A factory of the one view model [create] makes, whatever class is asked for. */
    constructor(create: () -> ViewModel) : this() {
        createAny = create
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        createAny?.let { return it() as T }
        val provider = providers.firstOrNull { it.modelClass == modelClass }
            ?: providers.firstOrNull { modelClass.isAssignableFrom(it.modelClass) }
            ?: throw IllegalArgumentException("No provider for view model ${modelClass.name}")
        return provider.create() as T
    }
}
