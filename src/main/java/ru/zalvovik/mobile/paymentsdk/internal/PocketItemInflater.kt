/*
 * Inflates a pocket item binding with the parent's layout params but without attaching it, so the
 * caller decides when it is added.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object PocketItemInflater : (LayoutInflater, ViewGroup) -> PocketItemBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup): PocketItemBinding {
        return PocketItemBinding.inflate(inflater, parent, false)
    }
}
