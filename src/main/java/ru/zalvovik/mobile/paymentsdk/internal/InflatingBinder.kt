/*
 * Function object that inflates a pocket item view binding from a layout inflater and its parent
 * group.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object InflatingBinder : (LayoutInflater, ViewGroup) -> PocketItemBinding {

    override fun invoke(
        inflater: LayoutInflater,
        group: ViewGroup
    ): PocketItemBinding {
        return PocketItemBinding.inflate(inflater, group)
    }
}
