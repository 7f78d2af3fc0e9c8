package ru.zalvovik.mobile.paymentsdk.internal

/** The e-mail edit's log messages ([AuthExceptionHandler]). */
internal object AuthLogTags {
    @JvmField
    val AUTH_EXCEPTION: () -> String = { "Failed to send the code to the new e-mail address" }
}
