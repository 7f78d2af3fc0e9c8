/*
 * Dialog button callback that closes the payment screen with a Cancelled result, ignoring which
 * dialog or button fired it.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.DialogInterface

internal class DialogCancelListener(
    private val host: DialogHost
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        host.screenNavigator.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
    }

}
