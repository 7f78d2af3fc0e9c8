/*
 * When invoked, forwards the retry-clicked intent to the host renderer's dispatch.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CloseAction(private val host: PaymentScreenRenderer) : (() -> Unit) {

    override fun invoke() = host.dispatch(TinkoffPayStore.Intent.OnRetryClicked)
}
