package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Inflates an ItemPocketCellBinding for a list cell under root.
 */
internal object AmountInputBindingFactory : (LayoutInflater, ViewGroup) -> ItemPocketCellBinding {
    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup) =
        ItemPocketCellBinding.inflate(layoutInflater, root)
}
