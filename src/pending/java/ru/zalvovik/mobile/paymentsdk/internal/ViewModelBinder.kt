package ru.zalvovik.mobile.paymentsdk.internal

import androidx.viewbinding.ViewBinding

internal class ViewModelBinder(
    binding: SplashBindingProperty,
) : BaseBindingScreen(binding), ViewContract {

    override fun bind(binding: ViewBinding, model: Any) {
        // Both casts throw ClassCastException for any other binding or model type.
        binding as FrameLayoutBinding
        model as PaymentContract.State
    }

}
