package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What [ScreenStateFactory] makes of the SMS-code graph for the bookmaker C2C withdrawal's code handler
 * ([LazyPaymentConfirmUseCaseProvider]): the payment, the anti-fraud wallet and the payment API, and
 * on them the payment's [component].
 */
internal class PaymentDependencies(
    private val paymentId: String,
    private val walletApi: WalletApi,
    private val paymentApi: PaymentApi,
) {

    /** The payment's parts, made on first read. */
    val component: Component by lazy { Component() }

    inner class Component {
        /** The payment's repository, which starts the withdrawal. */
        val paymentRepository = PaymentSummaryRepository(
            paymentId,
            NetworkModule.instance.retrofit.create(PaymentSummaryApi::class.java),
            paymentApi,
            walletApi,
            MerchantInfoStorage(AppDependencies.getInstance().context),
        )
    }
}
