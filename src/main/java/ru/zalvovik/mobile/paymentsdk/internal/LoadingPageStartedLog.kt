/*
 * Formats a log message for a page load start, inserting url only when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LoadingPageStartedLog(private val url: String) : () -> Any {
    override fun invoke(): Any = "onLoadingPageStarted: url='$url'"
}
