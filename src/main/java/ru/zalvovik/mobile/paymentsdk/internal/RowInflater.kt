/*
 * Builds a pocket item binding by passing the row's parent to PocketItemBinding.inflate, for use
 * as a delegate's binding factory.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object RowInflater : (LayoutInflater, ViewGroup) -> PocketItemBinding {

    override fun invoke(layoutInflater: LayoutInflater, parent: ViewGroup): PocketItemBinding {
        return PocketItemBinding.inflate(layoutInflater, parent)
    }

}
