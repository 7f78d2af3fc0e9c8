/*
 * Carries out the behavior stored in a BehaviorError for a dialog: it finishes the SDK with a
 * Cancelled result, dismisses the dialog, or posts a fragment result under requestKey that carries
 * resultCode.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.setFragmentResult

internal class DialogResultAction(
    private val resultCode: Int,
    private val dialog: DialogInterface,
    private val fragment: DialogHost,
    private val dialogArgs: BehaviorError
) : () -> Unit {
    override fun invoke() {
        when (dialogArgs.behavior) {
            DialogAction.EXIT_FROM_SDK -> fragment.screenNavigator.finishWithResult(ZalvovikPaymentSdkContract.Result.Cancelled)
            DialogAction.DISMISS_DIALOG ->
                dialog.dismiss()
            DialogAction.SEND_REQUEST ->
                fragment.setFragmentResult(
                    dialogArgs.requestKey,
                    (dialogArgs.resultData ?: Bundle())
                        .apply {
                            // When resultData is null a new empty Bundle is used; otherwise
                            // result_code is added to the existing bundle, so its other extras are
                            // sent along.
                            putInt("result_code", resultCode)
                        }
                )
        }
    }
}
