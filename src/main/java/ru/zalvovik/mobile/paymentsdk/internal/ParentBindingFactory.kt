/*
 * A private lambda that takes a LayoutInflater from the parent view's context.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

private val ParentBindingFactory: (parent: ViewGroup) -> LayoutInflater
    get() = { parent ->
        LayoutInflater.from(parent.context)
    }
