/*
 * Runs the command's page callback in the fragment's web view as a javascript: URL.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class EvaluateJsAction(
    val webView: WebFallbackFragment,
    val script: PaymentActionsState.JsCommand,
) : () -> Unit {

    override operator fun invoke() {
        webView.webView.loadUrl("javascript:${script.pageCallback}")
    }
}
