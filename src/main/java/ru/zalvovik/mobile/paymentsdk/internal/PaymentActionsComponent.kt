/*
 * Builds the objects that produce payment actions and hands out one combined
 * PaymentActionsObservable. Every member is lazy, so nothing, not even the Retrofit service, is
 * created until getPaymentActionsObservable is first called; each member is then built once and
 * reused. The Retrofit API feeds PaymentActionFetcher, which feeds HttpPullingActionObservable,
 * while SocketActionContext is built on its own. CompositeActionObservable joins those two with
 * viewModule, and all of them share loggerProvider.navigator.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentActionsComponent(
    private val merchantId: String,
    private val networkModule: NetworkComponent,
    private val cacheModule: DbProvider,
    private val loggerProvider: FeatureComponents,
    private val configProvider: OptionsApiProvider,
    private val dispatcherProvider: RequestServiceProvider,
    private val viewModule: SbpPaymentDetailsFetcher,
    private val preferencesProvider: TokenStorage,
) {
    private val paymentActionsApiService: PaymentActionApi by lazy {
        networkModule.retrofit.create(PaymentActionApi::class.java)
    }

    private val paymentActionsRepository: PaymentActionFetcher by lazy {
        PaymentActionFetcher(
            merchantId,
            paymentActionsApiService,
            preferencesProvider
        )
    }

    private val paymentActionsInteractor: HttpPullingActionObservable by lazy {
        HttpPullingActionObservable(
            merchantId,
            paymentActionsRepository,
            loggerProvider.navigator
        )
    }

    private val gatewayRepository: SocketActionContext by lazy {
        SocketActionContext(
            dispatcherProvider.requestService,
            networkModule.json,
            cacheModule.handler,
            configProvider.getComponent(),
            merchantId,
            loggerProvider.navigator,
        )
    }

    private val paymentActionsObservable: PaymentActionsObservable by lazy {
        CompositeActionObservable(
            gatewayRepository,
            paymentActionsInteractor,
            viewModule,
            loggerProvider.navigator,
        )
    }

    /**
     * JvmName gives Java callers providePaymentActionsObservable in place of the getter name.
     */
    @JvmName("providePaymentActionsObservable")
    fun getPaymentActionsObservable(): PaymentActionsObservable {
        return paymentActionsObservable
    }
}
