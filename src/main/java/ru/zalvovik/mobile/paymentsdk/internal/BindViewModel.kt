package ru.zalvovik.mobile.paymentsdk.internal

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider

/**
 * The activity's view model of type [VM], built by [factory] the first time (it then outlives
 * configuration changes in the activity's view-model store and is cleared when the activity
 * finishes).
 */
internal inline fun <reified VM : ViewModel> ComponentActivity.bindViewModel(noinline factory: () -> VM): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, { SingleViewModelFactory(factory) })

/** Builds the one view model it is made for. */
internal class SingleViewModelFactory(private val factory: () -> ViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = factory() as T
}
