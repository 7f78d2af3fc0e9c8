/*
 * View that casts the binding to FrameLayoutBinding and the model to SplashStore.State.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.viewbinding.ViewBinding

internal class ViewModelBinder(
    binding: SplashBindingProperty,
) : ViewBindingMviView<ViewBinding, Any, Any>(binding), ViewContract {

    /**
     * Either cast throws ClassCastException when given another type.
     */
    override fun bindView(binding: ViewBinding, model: Any) {
        binding as FrameLayoutBinding
        model as SplashStore.State
    }

}
