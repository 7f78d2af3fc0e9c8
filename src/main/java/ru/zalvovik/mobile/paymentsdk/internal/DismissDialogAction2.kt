package ru.zalvovik.mobile.paymentsdk.internal

import android.content.DialogInterface

/**
 * Action to dismiss a dialog interface.
 */
internal object DismissDialogAction2 : Function2<DialogInterface, Int, Unit> {
    /**
     * The which index is ignored, so any button closes the dialog.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
