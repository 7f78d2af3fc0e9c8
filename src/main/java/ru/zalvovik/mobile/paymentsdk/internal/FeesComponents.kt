/*
 * Holds the inputs for the fees feature and creates its API client and service lazily, on first
 * access.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class FeesComponents(
    val orderId: String,
    val shopId: String,
    val returnUrl: String,
    val isTestMode: Boolean,
    val config: ZalvovikPaymentSdkContract.Payment.Config,
    val paymentRepository: PaymentScreenDependencies,
    val networkClientFactory: NetworkComponent,
    val analytics: SdkComponents,
    val router: FeatureComponents,
    val resourceProvider: PaymentActionsComponent,
    val cybertonicaWrapper: FeatureDependencies
) {
    /**
     * Created from the network component's Retrofit instance when value is first read.
     */
    val feesServiceApi: Lazy<FeesServiceApi> =
        lazy { networkClientFactory.retrofit.create(FeesServiceApi::class.java) }

    /**
     * Reading its value also forces feesServiceApi, and the service is bound to this orderId.
     */
    val feesService: Lazy<FeesService> = lazy { FeesService(orderId, feesServiceApi.value) }
}
