/*
 * Lets a ViewModelStoreOwner create a ViewBindingProperty from a view model factory. The factory
 * is passed straight through and is not called here.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import ru.zalvovik.mobile.paymentsdk.internal.core.ui.ViewBindingProperty

internal fun <VIEW_MODEL : ViewModel> ViewModelStoreOwner.viewBindingPropertyOf(
  factory: () -> VIEW_MODEL,
): ViewBindingProperty<VIEW_MODEL> {
  return ViewBindingProperty(factory)
}
