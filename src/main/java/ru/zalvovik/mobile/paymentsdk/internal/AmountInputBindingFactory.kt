package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Inflates an PocketItemBinding for a list cell under root.
 */
internal object AmountInputBindingFactory : (LayoutInflater, ViewGroup) -> PocketItemBinding {
    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup) =
        PocketItemBinding.inflate(layoutInflater, root)
}
