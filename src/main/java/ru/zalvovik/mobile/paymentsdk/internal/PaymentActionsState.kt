package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What a payment's action asks the web screen to do: load a page made of inline HTML
 * ([JsCommand]), open or post to a URL, or hand an invoice to the SberPay app.
 */
internal sealed class PaymentActionsState {

    /**
     * Inline [html] loaded with [baseUrl] as its origin. With [waitForLoad] the analytics are
     * closed once the page has loaded; [pageCallback] is a script run after that. [redirectUrl]
     * and [clearHistory] come with an action's HTML (3-DS pages).
     */
    data class JsCommand(
        val html: String,
        val baseUrl: String?,
        val redirectUrl: String? = null,
        val clearHistory: Boolean = false,
        val waitForLoad: Boolean = false,
        val pageCallback: String? = null,
    ) : PaymentActionsState()

    data class OpenUrl(val url: String, val invoiceId: String? = null) : PaymentActionsState()

    class PostUrl(val url: String, val body: ByteArray) : PaymentActionsState()

    data class SberPayInvoiceId(val invoiceId: String) : PaymentActionsState()
}
