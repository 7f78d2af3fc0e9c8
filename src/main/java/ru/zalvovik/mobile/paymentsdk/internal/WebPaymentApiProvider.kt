/*
 * Creates the payment API from the network component's Retrofit instance on first request, then
 * returns that same instance on every later call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class WebPaymentApiProvider(
        private val retrofitHolder: NetworkComponent
) : StateProvider {

    private val webPaymentApiService by lazy { retrofitHolder.retrofit.create(PaymentApi::class.java) }

    override fun getPaymentApi(): PaymentApi = webPaymentApiService
}
