/*
 * Function object that builds, on each call, a page-loaded log line containing the url.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PageLoadedLog(
    private val url: String
) : () -> String {
    override fun invoke(): String = "onLoadingPageFinished: url='$url'"
}
