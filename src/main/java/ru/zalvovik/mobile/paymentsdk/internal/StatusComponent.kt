package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application

/**
 * The status screen's graph for one payment: the status store's factory with the shown status, the
 * payment's actions (socket, else http polling; a payment waiting for its merchant follows them),
 * the session's coroutine scope, the restart call and the SDK's loggers. [router] is the SDK's
 * router, [dispatchers] the ones the screen's bindings run on.
 */
internal class StatusComponent private constructor(
    private val paymentId: String,
    private val initialParams: StatusParams,
) {

    private val appDependencies: FeatureDependencies = AppDependencies.getInstance()

    private val application: Application
        get() = appDependencies.context.applicationContext as Application

    private val network
        get() = NetworkModule.instance

    private val loggerFactory: LoggerFactory = SdkLoggingContainer.Factory.createSdk.navigator

    val dispatchers: DispatcherProvider = appDependencies.dispatchers

    val router: AppRouter = PaymentServiceLocator.getInstance().router

    private val session: PaymentSessionDependencies
        get() = requireNotNull(SdkDependencies.dependencies) { "The payment's session is not open" }

    private val paymentActions: PaymentActionsObservable by lazy {
        val deviceIdentity = ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler
        val options = ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) {
            OptionsApiProvider(network)
        }.getComponent()
        CompositeActionObservable(
            SocketActionContext(session.serviceProvider.requestService, network.json, deviceIdentity, options, paymentId, loggerFactory),
            HttpPullingActionObservable(
                paymentId,
                PaymentActionFetcher(paymentId, network.retrofit.create(PaymentActionApi::class.java), deviceIdentity),
                loggerFactory,
            ),
            SbpPaymentDetailsFetcher(paymentId, network.retrofit.create(SbpPaymentDetailsApi::class.java)),
            loggerFactory,
        )
    }

    /** The status store's factory, made once per component. */
    val statusStoreFactory: PaymentStatusStoreFactory by lazy {
        PaymentStatusStoreFactory(
            paymentId = paymentId,
            storeFactory = appDependencies.storeFactory,
            dispatchers = dispatchers,
            initParams = initialParams,
            paymentActionsObservable = paymentActions,
            zalvovikLifecycleScope = session.settings.paymentComponent,
            webPaymentApiService = network.retrofit.create(PaymentApi::class.java),
            context = application,
            loggerFactory = loggerFactory,
        )
    }

    companion object {
        fun create(paymentId: String, initialParams: StatusParams): StatusComponent =
            StatusComponent(paymentId, initialParams)
    }
}
