package ru.zalvovik.mobile.paymentsdk.internal

/**
 * Lazily creates the bank account API service.
 */
internal class ApiServiceHolder(val networkClient: NetworkComponent) {
    /**
     * Created on first access; lazy is synchronized by default, so only one service is created.
     */
    val bankAccountApiService by lazy {
        networkClient.retrofit.create(BankAccountApi::class.java)
    }
}
