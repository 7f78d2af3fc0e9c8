package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

/**
 * The confirmation dialog that [ConfirmationDialogProvider] makes once and hands out.
 */
internal class DialogHolder : DialogFragment() {

    companion object {
        fun create(): DialogHolder = DialogHolder()
    }
}
