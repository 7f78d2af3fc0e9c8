/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.DialogInterface

internal val DismissDialogAction: (DialogInterface, Int) -> Unit = { dialogInterface, _ -> dialogInterface.dismiss() }
