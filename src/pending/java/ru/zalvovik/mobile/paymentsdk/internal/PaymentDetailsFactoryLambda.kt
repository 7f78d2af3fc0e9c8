package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentDetailsFactoryLambda(
    private val dependencies: PaymentFlowDependencies,
) : () -> PaymentOptionsHolder {

    /**
     * Each call creates a new holder and calls optionsProvider.get() again.
     */
    override fun invoke(): PaymentOptionsHolder =
        PaymentOptionsHolder(
            paymentId = dependencies.paymentId,
            repository = dependencies.optionsProvider.get(),
            sessionStatus = dependencies.sessionHolder.status,
        )
}
