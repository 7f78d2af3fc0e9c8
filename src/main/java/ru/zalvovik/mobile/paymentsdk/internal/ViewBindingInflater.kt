/*
 * Maps a parent ViewGroup to a LayoutInflater by calling ViewInflaters.inflaterOf with the parent
 * and two fixed strings.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup

internal object ViewBindingInflater : (ViewGroup) -> LayoutInflater {
    override fun invoke(parent: ViewGroup) = ViewInflaters.inflaterOf(parent, "parent", "from(parent.context)")
}
