package ru.zalvovik.mobile.paymentsdk.internal

/** What the e-mail edit screen's error handler asks of its view model ([EditEmailViewModel.dispatch]). */
internal enum class EditEmailAction {
    /** The error's dialog is open: the progress ends. */
    DISMISS,
}
