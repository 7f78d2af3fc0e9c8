/*
 * Builds a message saying a page retry is impossible without lastWebCommand.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private val RetryLoadingMessage: () -> String = {
    "onRetryLoadingPageClick: lastWebCommand is null. " +
        "Cannot retry loading page"
}
