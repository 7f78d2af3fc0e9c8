package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Logger that ignores every message passed to [f].
 */
internal class NoOpLogger : BaseAndroidLogger() {

    /** Does nothing */
    override fun f(tag: String, exception: Throwable?, log: () -> String) {
    }
}
