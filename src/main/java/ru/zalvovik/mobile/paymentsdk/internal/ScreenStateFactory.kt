/*
 * Each call builds fresh PaymentDependencies from the owner's payment id and two API providers.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ScreenStateFactory(
    private val owner: PaymentCoreComponent
) : () -> PaymentDependencies {

    override fun invoke() = PaymentDependencies(owner.paymentId, owner.walletApiProvider(), owner.paymentApiProvider())
}
