/*
 * Inflates a pocket item binding from the parent's context and passes false, so the view is not
 * attached to the parent.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal val AccountViewBinderFactory: (parent: ViewGroup) -> PocketItemBinding =
    { parent -> PocketItemBinding
        .inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ) }
