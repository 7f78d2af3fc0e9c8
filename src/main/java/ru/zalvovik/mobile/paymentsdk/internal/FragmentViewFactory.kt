/*
 * Acts as a function value that inflates PocketItemBinding into the given root and returns it
 * typed as a plain ViewBinding.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

internal object FragmentViewFactory : (LayoutInflater, ViewGroup) -> ViewBinding{

    override fun invoke(layoutInflater: LayoutInflater, root: ViewGroup): ViewBinding {
        return PocketItemBinding.inflate(layoutInflater, root)
    }
}
