package ru.zalvovik.mobile.paymentsdk.internal.core.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/** The owner's view model, made by [factory] on the first read and kept for the later ones. */
internal class ViewBindingProperty<VIEW_MODEL : ViewModel>(
    private val factory: () -> VIEW_MODEL,
) : ReadOnlyProperty<ViewModelStoreOwner, VIEW_MODEL> {

    private var value: VIEW_MODEL? = null

    override fun getValue(thisRef: ViewModelStoreOwner, property: KProperty<*>): VIEW_MODEL =
        value ?: factory().also { value = it }
}
