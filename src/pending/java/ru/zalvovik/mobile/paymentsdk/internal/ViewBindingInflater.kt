package ru.zalvovik.mobile.paymentsdk.internal

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Stateless object, so one shared instance serves every parent ViewGroup.
 */
internal object ViewBindingInflater : (ViewGroup) -> ViewBinding {
    override fun invoke(parent: ViewGroup) = inflaterOf(parent)
}
