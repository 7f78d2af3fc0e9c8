package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Provides the name of the retry button click handler.
 */
internal object RetryClickNameProvider : Function0<String> {
    /**
     * A fixed string with no compile-time link to any method name.
     */
    override fun invoke(): String = "onRetryMainButtonClick"
}
