/*
 * Groups the payment details feature's dependencies. It lazily builds the details loader from the
 * shared Retrofit instance and this payment id.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.paymentdetails.di.PaymentDetailsComponent

internal class PaymentDetailsDependencies(
    private val paymentId: String,
    val paymentDetailsParams: PaymentScreenDependencies,
    val stateStore: FeatureDependencies,
    val networkComponent: NetworkComponent,
    val paymentDetailsComponent: PaymentDetailsComponent,
    val configStore: FeatureComponents,
    val retryStore: SdkComponents
) {

    /**
     * Retrofit creates the API implementation on first access. It is then reused by the loader.
     */
    private val paymentDetailsServiceApi: PaymentDetailsApi by lazy {
        networkComponent.retrofit.create(
            PaymentDetailsApi::class.java
        )
    }

    val paymentDetailsRepository: PaymentDetailsLoader by lazy {
        PaymentDetailsLoader(
            paymentId = paymentId,
            remoteSource = paymentDetailsServiceApi
        )
    }
}
