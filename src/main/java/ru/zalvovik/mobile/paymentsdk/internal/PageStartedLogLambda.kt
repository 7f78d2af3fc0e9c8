/*
 * Captures the url in a log message built only when invoked; a null url is printed as null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal fun pageStartedLog(url: String?): () -> String {
    return { """onLoadingPageStarted: url='$url'""" }
}
