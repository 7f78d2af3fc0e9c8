package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

internal class ErrorDialogProvider(behaviorError: BehaviorError) :
    DialogFragmentProvider {

    /**
     * Built once in the constructor, so createDialog() returns the same instance every time.
     */
    val dialog: DialogHost = DialogHost.newInstance(behaviorError)

    override fun createDialog(): DialogFragment = dialog
}
