package ru.zalvovik.mobile.paymentsdk.internal

import androidx.fragment.app.DialogFragment

internal class ErrorDialogProvider(behaviorError: BehaviorError) :
    DialogFragmentProvider {

    /** The dialog of [params]: its text as the message, its buttons, its tag as the request key. */
    constructor(params: InfoDialogParams) : this(
        BehaviorError(
            behavior = params.dialogAction,
            message = params.title,
            title = ru.zalvovik.mobile.paymentsdk.R.string.cp_empty,
            positiveButtonName = params.positiveButtonTextId,
            negativeButtonName = params.negativeButtonTextId,
            requestKey = params.dialogTag,
        )
    )

    /**
     * Built once in the constructor, so createDialog() returns the same instance every time.
     */
    val dialog: DialogHost = DialogHost.newInstance(behaviorError)

    override fun createDialog(): DialogFragment = dialog
}
