package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The card-wallet app (Mir Pay) repository of one payment, as [MirPayRepositoryLambda] builds it:
 * the payment's key, its [ApiService] and the wallet API.
 */
internal class MirPayRepository(
    private val paymentId: String,
    private val apiService: ApiService,
    private val walletApi: WalletApi,
)
