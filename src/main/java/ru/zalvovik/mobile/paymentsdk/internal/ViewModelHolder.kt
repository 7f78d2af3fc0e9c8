package ru.zalvovik.mobile.paymentsdk.internal

/**
 * A payment's parts for its screens, made by [PaymentIdMapper] from the payment id and the SDK's
 * dependencies: the payment's repository, which the bookmaker C2C bank choice ([SelectBankCase])
 * starts the withdrawal with.
 */
internal class ViewModelHolder(
    private val paymentId: String?,
    private val dependencies: FeatureDependencies,
) {

    val pamPaymentRepository: PaymentSummaryRepository by lazy {
        val retrofit = NetworkModule.instance.retrofit
        PaymentSummaryRepository(
            paymentId!!,
            retrofit.create(PaymentSummaryApi::class.java),
            retrofit.create(PaymentApi::class.java),
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            MerchantInfoStorage(dependencies.context),
        )
    }
}
