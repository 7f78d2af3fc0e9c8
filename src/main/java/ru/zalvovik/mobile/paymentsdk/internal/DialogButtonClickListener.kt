/*
 * Adapts a dialog button click into DialogResultAction. Each click builds a new action from the
 * pressed button's which value, the dialog, the host and the error behavior.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.DialogInterface

internal class DialogButtonClickListener(
    private val dialogHost: DialogHost,
    private val dialogAction: BehaviorError,
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        DialogResultAction(which, dialog, dialogHost, dialogAction).invoke()
    }

}
