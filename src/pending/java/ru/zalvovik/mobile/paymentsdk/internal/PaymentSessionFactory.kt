package ru.zalvovik.mobile.paymentsdk.internal

class PaymentSessionFactory(private val owner: PaymentSessionOwner) : Function0<PaymentSession> {

    /**
     * Builds a new session on each call from the owner's current values.
     */
    override fun invoke(): PaymentSession = PaymentSession(
        paymentId = owner.paymentId,
        walletApi = owner.walletApiHolder.getWalletApi(),
        paymentApi = owner.apiHolder.getPaymentApi()
    )
}
