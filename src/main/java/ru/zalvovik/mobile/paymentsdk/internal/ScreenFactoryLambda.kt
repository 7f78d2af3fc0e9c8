/*
 * Builds a new confirm interactor on each call, reading the owner's payment API and config at the
 * moment of the call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ScreenFactoryLambda(
    val owner: ScreenOwner,
) : () -> WebPaymentConfirmInteractor {

    override fun invoke(): WebPaymentConfirmInteractor {
        return WebPaymentConfirmInteractor(owner.apiHolder.paymentApi, owner.config)
    }
}
