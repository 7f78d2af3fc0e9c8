/*
 * Builds, for one payment, everything the splash store needs, using SDK-wide singletons plus
 * services tied to this paymentId. Most network services are created lazily through Retrofit, so a
 * service is made only when the store first reads its holder. Some properties are built eagerly in
 * declaration order when the component is constructed: appDependencies, the SDK services, the core
 * and navigation components, the restart case, the device data, token storage, wallet, offer,
 * logger, payment-action and SMS holders. The API key check is deferred until sdkParams is first
 * read.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

/**
 * The splash screen's graph: the ~20 dependencies of [SplashStoreFactory] for one payment, built
 * lazily from the SDK-wide parts (store factory, dispatchers, network, loggers, device identity,
 * anti-fraud wallet) and the payment's own services. [splashStore] is the factory the splash store
 * is made from ([SplashStoreFactoryProvider]); the screen takes its dispatchers from
 * [coreComponent] and its router from [navigationComponent].
 */
internal class SplashComponent private constructor(
    private val paymentId: String,
    initialParams: SplashParams,
    private val paymentConfig: ZalvovikPaymentSdkContract.Payment.Config,
) {

    /**
     * Read once at construction; every getter below (application, clock, dispatchers) goes through
     * this instance.
     */
    private val appDependencies: FeatureDependencies = AppDependencies.getInstance()

    /**
     * Re-evaluated on each access; the cast throws ClassCastException if the application context
     * is not an Application.
     */
    private val application: Application
        get() = appDependencies.context.applicationContext as Application

    /**
     * Re-reads NetworkModule.instance on each access, so each retrofit.create call below makes its
     * own service proxy.
     */
    private val retrofit
        get() = NetworkModule.instance.retrofit

    val dependencies = SdkServices(appDependencies)

    val coreComponent = CoreComponent(appDependencies.dispatchers)

    val navigationComponent = NavigationComponent(PaymentServiceLocator.getInstance().router)

    /** Read when the store factory is made: init() must have set the API key by then. */
    val sdkParams = lazy {
        // Because this runs inside lazy, a missing key throws IllegalArgumentException on the
        // first read of sdkParams.value (for example via apiKey), not at construction. A failed
        // initializer leaves the lazy uninitialized, so the next read checks again.
        val apiKey = requireNotNull(InternalZalvovikPaymentSdk.apiKey) {
            "You must call ZalvovikPaymentSdk.init() before starting Payment screen"
        }
        ZalvovikPaymentSdkParams(paymentId, apiKey, paymentConfig)
    }

    /** The SDK's API key, as [sdkParams] carries it. */
    val apiKey: String
        get() = sdkParams.value.apiKey

    /**
     * Uses initialParams only here; the params are not kept as a property.
     */
    val restartCaseHolder = RestartCaseHolder(initialParams.splashCase)

    val deviceDataProviderHolder: DeviceDataProviderHolder =
        ServiceLocator.resolve(ApplicationComponent::class.java) { ApplicationComponent(application, appDependencies) }

    /**
     * Exposed as a Lazy rather than a delegated property, so callers read .value; the API is
     * created on the first such read.
     */
    val initApiService = lazy { retrofit.create(AnnouncementsApi::class.java) }

    /**
     * Both the registry lookup and the holder are made on first access to this property.
     */
    val optionsRepositoryHolder by lazy {
        OptionsRepositoryHolder(
            ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) {
                OptionsApiProvider(NetworkModule.instance)
            }.getComponent()
        )
    }

    /** The device identity the SDK's requests carry. */
    val tokenStorageHolder = TokenStorageHolder(ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler)

    /** The anti-fraud (Cybertonica) wallet: its token goes with the device's requests. */
    val walletApiHolder: CybertonicaApiProvider =
        ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory)

    /**
     * The holder is built eagerly, but FooterRepository is created only when offerApiService.value
     * is first read.
     */
    val offerModule = OfferModule(lazy { retrofit.create(FooterRepository::class.java) })

    val loggerModule = LoggerModule(SdkLoggingContainer.Factory.createSdk)

    /**
     * Reading the fetcher uses tokenStorageHolder, which is already built because it is declared
     * above and initialized eagerly.
     */
    val paymentActionModule = PaymentActionModule(
        lazy { PaymentActionFetcher(paymentId, retrofit.create(PaymentActionApi::class.java), tokenStorageHolder.tokenStorage) }
    )

    val paymentApiServiceHolder by lazy { PaymentApiServiceHolder(retrofit.create(PaymentApi::class.java)) }

    /**
     * Creates its own PaymentApi proxy, separate from the one in paymentApiServiceHolder. Reading
     * this also uses walletApiHolder, which is resolved at construction.
     */
    val paymentSummaryRepositoryHolder by lazy {
        PaymentSummaryRepositoryHolder(
            PaymentSummaryRepository(
                paymentId,
                retrofit.create(PaymentSummaryApi::class.java),
                retrofit.create(PaymentApi::class.java),
                walletApiHolder.walletApi,
                MerchantInfoStorage(application),
            )
        )
    }

    /**
     * The payment scenarios, asked in this order whether they take the payment's summary; each
     * takes its own view styles.
     */
    val viewStyleHandlers = lazy {
        // Reading this list forces paymentSummaryRepositoryHolder to be built.
        val loggerFactory = loggerModule.loggerFactory
        // One PocketListLoader instance is shared by every handler in the list that takes pockets.
        val pockets = PocketListLoader(
            paymentId,
            retrofit.create(PocketsApi::class.java),
            PocketsComponent.getOrCreate(paymentId).pocketsRepository,
            paymentSummaryRepositoryHolder.paymentSummaryRepository,
        )
        // Has 18 entries. The fully qualified PocketListLoader is needed because the imported
        // feature.pockets.data.PocketListLoader shadows the class of the same name in this
        // package.
        listOf(
            CardViewStyleHandler(pockets, loggerFactory),
            BankAccountViewStyleHandler(pockets, loggerFactory),
            WalletPocketsStrategy(pockets),
            WalletViewStyleHandler(pockets),
            PocketsLoader(pockets),
            SberPayPocketLoader(pockets),
            TinkoffPayPaymentMethod(),
            PocketSelectUseCase(pockets),
            ru.zalvovik.mobile.paymentsdk.internal.PocketListLoader(pockets),
            PocketsSummaryUseCase(pockets),
            SbpWalletWithdrawalHandler(
                SbpPaymentDetailsFetcher(paymentId, retrofit.create(SbpPaymentDetailsApi::class.java)),
                pockets,
            ),
            SbpWithdrawalC2cStyleHandler(pockets, application, loggerFactory),
            SbpWithdrawalC2cViewStyleHandler(loggerFactory),
            SbpBookmakerWithdrawalC2cViewStyleHandler(pockets),
            TransitWithdrawalStep(),
            SbpWalletPurchaseC2bHandler(),
            MobilePurchaseViewStyleHandler(paymentId, retrofit.create(PaymentApi::class.java)),
            MobileInputViewStyleHandler(),
        )
    }

    val sbpBanksRepositoryHolder by lazy {
        SbpBanksRepositoryHolder(
            SbpBankRepositoryImpl(
                paymentId,
                retrofit.create(SbpBanksApi::class.java),
                SbpSettingsStorage(application),
                application,
            )
        )
    }

    /**
     * The holder's getter reads api.value on every call; only the first call creates the API.
     */
    val smsCodeServiceApiHolder = SmsCodeServiceApiHolder(lazy { retrofit.create(SmsCodeServiceApi::class.java) })

    val emailConfirmationRepositoryHolder by lazy {
        // The storage is given the SDK clock from appDependencies.
        EmailConfirmationRepositoryHolder(
            EmailConfirmationRepository(
                paymentId,
                retrofit.create(EmailConfirmationApi::class.java),
                EncryptedTokenStorage(appDependencies.clock, application),
            )
        )
    }

    /** The splash store's factory, made once per component. */
    val splashStore: SplashStoreFactory by lazy { SplashStoreFactoryProvider(this).invoke() }

    /**
     * Copies four values once at construction and renames them: errorHandler comes from logger and
     * keyManager from settings.
     */
    class SdkServices(dependencies: FeatureDependencies) {
        val storeFactory: StoreFactory = dependencies.storeFactory
        val dispatcherProvider: DispatcherProvider = dependencies.dispatchers
        val errorHandler: ErrorMapper = dependencies.logger
        val keyManager: ApiKeyCipher = dependencies.settings
    }

    class CoreComponent(val dispatchers: DispatcherProvider)

    class NavigationComponent(val appRouter: AppRouter)

    class RestartCaseHolder(val restartCase: RestartCase)

    class OptionsRepositoryHolder(val optionsRepository: OptionsRepository)

    class TokenStorageHolder(val tokenStorage: TokenStorage)

    class OfferModule(val offerApiService: Lazy<FooterRepository>)

    /**
     * Renames the three parts of the container: navigator becomes loggerFactory, analytics becomes
     * compositeLogger, and settings becomes loggerSettings.
     */
    class LoggerModule(loggers: FeatureComponents) {
        val loggerFactory: LoggerFactory = loggers.navigator
        val compositeLogger: CompositeLogger = loggers.analytics
        val loggerSettings: LoggerSettings = loggers.settings
    }

    class PaymentActionModule(val paymentActionFetcher: Lazy<PaymentActionFetcher>)

    class PaymentApiServiceHolder(val paymentApiService: PaymentApi)

    class PaymentSummaryRepositoryHolder(val paymentSummaryRepository: PaymentSummaryRepository)

    class SbpBanksRepositoryHolder(val bankRepository: BankRepository)

    /**
     * Keeps the Lazy private, so callers only ever see the created API.
     */
    class SmsCodeServiceApiHolder(private val api: Lazy<SmsCodeServiceApi>) {
        val smsCodeServiceApi: SmsCodeServiceApi
            get() = api.value
    }

    class EmailConfirmationRepositoryHolder(val emailConfirmationRepository: EmailConfirmationRepository)

    companion object {
        /**
         * The only way to build the component, since the constructor is private; each call returns
         * a new instance with its own lazy state.
         */
        fun create(
            paymentId: String,
            initialParams: SplashParams,
            paymentConfig: ZalvovikPaymentSdkContract.Payment.Config,
        ): SplashComponent = SplashComponent(paymentId, initialParams, paymentConfig)
    }
}

/** The splash's graph under the name [PaymentCoreRepositoryProvider] gives it. */
internal typealias PaymentCoreAccessKeyBase = SplashComponent
