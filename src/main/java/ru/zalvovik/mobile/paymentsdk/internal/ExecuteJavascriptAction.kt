/*
 * Runs the command's pageCallback in the fragment's web view by loading it as a javascript: URL.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private class ExecuteJavascriptAction(
    private val fragment: PaymentActionsFragment,
    private val command: PaymentActionsState.JsCommand
) : () -> Unit {
    override fun invoke() = fragment.run { PaymentActionsFragment.run { webView.loadUrl("javascript:${command.pageCallback}") } }
}
