package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The mobile operator's payment parts that [WithdrawalServiceFactory] hands out through
 * [MobileOperatorPaymentDependencies]: the payment, its API (twice, as the factory passes it), the anti-fraud
 * wallet and the options. Nothing reads them.
 */
internal class WithdrawalService(
    val paymentId: String,
    val mobileWithdrawalServiceApi: PaymentApi,
    val paymentApi: PaymentApi,
    val walletApi: WalletApi,
    val optionsRepository: OptionsRepository,
)
