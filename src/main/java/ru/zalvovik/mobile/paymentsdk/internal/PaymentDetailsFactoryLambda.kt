package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentDetailsFactoryLambda(
    private val dependencies: PaymentFlowDependencies,
) : () -> PaymentOptionsHolder {

    /**
     * Each call creates a new holder and reads the card service again.
     */
    override fun invoke(): PaymentOptionsHolder =
        PaymentOptionsHolder(
            paymentId = dependencies.sessionKey,
            cardApiService = dependencies.cardServiceHolder.cardApiService,
            options = dependencies.cardsParams.options,
        )
}
