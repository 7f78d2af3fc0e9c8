/*
 * A singleton factory that inflates a PocketItemBinding for the given parent without attaching it,
 * so the caller decides when it is added.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

private object LayoutInflaterFunction : (LayoutInflater, ViewGroup) -> PocketItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup, ): PocketItemBinding {
        return PocketItemBinding.inflate(layoutInflater, root, false)
    }
}
