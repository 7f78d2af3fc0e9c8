package com.meldalor.dialog.android.api

import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A dialog on screen, whatever its kind. The tag lets a caller tell its dialogs apart when one is
 * reused for new content.
 */
interface IDialog {
    var tag: Any?

    fun show()

    fun hide()

    fun dismiss()

    fun setCancelable(isCancelable: Boolean)

    fun setOnDismissListener(onDismiss: () -> Unit)

    fun setOnCancelListener(onCancel: () -> Unit)

    /**
     * The bottom sheet behind the dialog, for the kinds that are one.
     */
    fun getBottomSheetView(): BottomSheetDialog?
}
