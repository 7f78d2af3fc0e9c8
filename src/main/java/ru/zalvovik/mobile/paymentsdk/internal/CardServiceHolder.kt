/*
 * Lazily creates the card payment Retrofit service and a validator, each built once on first
 * access.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CardServiceHolder(val serviceFactory: NetworkComponent) {
    val cardApiService by lazy {
        serviceFactory.retrofit.create(CardPaymentApi::class.java)
    }
    val apiHelper by lazy {
        CardValidator()
    }
}
