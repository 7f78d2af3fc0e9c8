/*
 * Builds log text for a page-load error, naming the URL that failed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class OnReceivedErrorMessage(val failingUrl: String) : () -> String {
    override fun invoke() = "onReceivedError(): failingUrl=$failingUrl"

}
