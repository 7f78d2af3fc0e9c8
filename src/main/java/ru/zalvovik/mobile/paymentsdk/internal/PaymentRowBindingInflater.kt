/*
 * Creates pocket row bindings from a layout inflater and parent, passing both to the binding's
 * inflate.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal class PaymentRowBindingInflater : (LayoutInflater, ViewGroup) -> PocketItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): PocketItemBinding {
        return PocketItemBinding.inflate(layoutInflater, root)
    }

    companion object {

        /**
         * One shared instance, since the inflater holds no state.
         */
        val instance = PaymentRowBindingInflater()
    }
}
