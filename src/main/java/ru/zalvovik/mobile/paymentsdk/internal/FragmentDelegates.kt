package ru.zalvovik.mobile.paymentsdk.internal

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The fragment's view model of type [VM], built by [factory] the first time; it lives in the
 * fragment's view-model store (kept across recreation, cleared when the fragment is gone for good).
 */
internal inline fun <reified VM : ViewModel> Fragment.viewModelDelegate(noinline factory: () -> VM): Lazy<VM> =
    ViewModelLazy(VM::class, { viewModelStore }, { SingleViewModelFactory(factory) })

/**
 * The binding of the fragment's current view, made by [bind] from the view on first read and made
 * again when the fragment has a new view.
 */
internal fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    object : ReadOnlyProperty<Fragment, T> {
        private var binding: T? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
            val view = thisRef.requireView()
            binding?.takeIf { it.root === view }?.let { return it }
            return bind(view).also { binding = it }
        }
    }
