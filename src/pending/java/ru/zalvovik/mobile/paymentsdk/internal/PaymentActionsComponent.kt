package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentActionsComponent(
    private val merchantId: String,
    private val networkModule: NetworkComponent,
    private val cacheModule: CacheComponent,
    private val loggerProvider: LoggerProvider,
    private val configProvider: ConfigSettingsProvider,
    private val dispatcherProvider: DispatcherProvider,
    private val viewModule: ViewModule,
    private val preferencesProvider: PreferencesProvider,
) {
    /**
     * Every dependency here is a lazy singleton: built on first access, reused afterwards,
     * synchronized by default.
     */
    private val paymentActionsApiService: PaymentActionApiService by lazy {
        networkModule.retrofit.create(PaymentActionApiService::class.java)
    }

    /**
     * The repository sends merchantId and the shared auth token repository with its requests.
     */
    private val paymentActionsRepository: PaymentActionsRepository by lazy {
        PaymentActionsRepository(
            merchantId = merchantId,
            apiService = paymentActionsApiService,
            authTokenRepository = preferencesProvider.authTokenRepository
        )
    }

    private val paymentActionsInteractor: PaymentActionsInteractor by lazy {
        PaymentActionsInteractor(
            paymentActionsRepository = paymentActionsRepository,
            configSettings = configProvider.configSettings,
            merchantId = merchantId,
            logger = loggerProvider.logger
        )
    }

    private val gatewayRepository: GatewayRepository by lazy {
        GatewayRepository(
            requestService = dispatcherProvider.requestService,
            json = networkModule.json,
            preferencesRepository = cacheModule.preferencesRepository,
            configSettings = configProvider.configSettings,
            merchantId = merchantId,
            logger = loggerProvider.logger,
        )
    }

    /**
     * Reading this first builds the interactor, repository and gateway chain it depends on.
     */
    private val paymentActionsObservable: SummaryObserver by lazy {
        CompositeActionObservable(
            gatewayRepository = gatewayRepository,
            paymentActionsInteractor = paymentActionsInteractor,
            sbpClientDataFetcher = viewModule.sbpClientDataFetcher,
            logger = loggerProvider.logger,
        )
    }

    /**
     * Repeated calls return the same instance.
     */
    fun getPaymentActionsObservable(): SummaryObserver {
        return paymentActionsObservable
    }
}
