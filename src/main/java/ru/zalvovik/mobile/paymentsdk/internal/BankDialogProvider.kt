/*
 * Creates a new skip-confirmation dialog on each call, passing the bank name as an argument under
 * the key ARG_BANK_NAME.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

/**
 * Provider for the bank-specific skip confirmation dialog.
 */
internal class BankDialogProvider(private val bankName: String) :
    DialogFragmentProvider {
    override fun createDialog(): DialogFragment {
        return SkipConfirmationDialog().withArguments("ARG_BANK_NAME" to bankName)
    }
}
