/*
 * Builds a new PaymentConfirmUseCase per call and reads paymentRepository from the component each
 * time.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class LazyPaymentConfirmUseCaseProvider(private val dependencies: PaymentDependencies) : () -> PaymentConfirmUseCase {
    override fun invoke(): PaymentConfirmUseCase =
        PaymentConfirmUseCase(paymentRepository = dependencies.component.paymentRepository)
}
