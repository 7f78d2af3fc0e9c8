/*
 * Builds a dialog click callback that ignores the dialog and button and finishes the screen as
 * Cancelled.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.DialogInterface

internal fun CancelDialogClickListener(owner: DialogHost): (DialogInterface, Int) -> Unit = { _, _ ->
    owner.screenNavigator.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
}
