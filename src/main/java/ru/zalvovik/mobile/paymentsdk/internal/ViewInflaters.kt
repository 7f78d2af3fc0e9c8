/*
 * Returns the LayoutInflater for a group's context and checks for null, using names supplied by
 * the caller in the failure messages.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import kotlin.jvm.internal.Intrinsics

internal object ViewInflaters {
    @JvmStatic
    fun inflaterOf(group: ViewGroup, groupName: String, inflaterName: String): LayoutInflater {
        // Guards against calls from Java, where group can arrive null despite its non-null type.
        Intrinsics.checkNotNullParameter(group, groupName)
        val inflater = LayoutInflater.from(group.context)
        Intrinsics.checkNotNullExpressionValue(inflater, inflaterName)
        return inflater
    }
}
