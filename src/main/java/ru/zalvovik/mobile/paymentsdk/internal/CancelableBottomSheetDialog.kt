/*
 * A bottom sheet dialog whose cancel() only runs the given callback and skips the default cancel.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context

import com.google.android.material.bottomsheet.BottomSheetDialog

internal class CancelableBottomSheetDialog(
    context: Context,
    themeResId: Int,
    private val onCancel: () -> Unit
) : BottomSheetDialog(context, themeResId) {

    /**
     * With no super call, a back press or outside tap leaves the dialog open unless the callback
     * dismisses it.
     */
    override fun cancel() = onCancel()
}
