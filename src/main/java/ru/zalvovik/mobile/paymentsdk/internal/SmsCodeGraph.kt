package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import javax.inject.Provider
import ru.zalvovik.mobile.core.bankaccount.di.BankAccountComponent
import ru.zalvovik.mobile.core.message.di.MessageComponent

/**
 * The SMS-code screen's graph for one code: the [SmsCodeComponent] (store factory, saved state,
 * executors' factory, the send answer, options and context) and the scenarios' code handlers the
 * executors hand a complete code to. [router] is the SDK's router, [dispatchers] the ones the
 * screen's bindings run on.
 */
internal class SmsCodeGraph(
    val paymentId: String,
    val params: SmsCodeParams,
) {

    private val appDependencies: FeatureDependencies = AppDependencies.getInstance()

    /** The SDK's shared parts, whose store factory and context make the screen's component. */
    val host: FeatureDependencies
        get() = appDependencies

    /** The screen store's saved state. */
    val dependencies = StateKeeperProvider()

    /** The SDK's payment API, which the one-time password's handler completes the operation on. */
    val apiModule: StateProvider
        get() = ServiceLocator.resolve(WebPaymentApiProvider::class.java, WebPaymentApiProviderFactory)

    private val application: Application
        get() = appDependencies.context.applicationContext as Application

    private val retrofit
        get() = NetworkModule.instance.retrofit

    private val loggerFactory: LoggerFactory = SdkLoggingContainer.Factory.createSdk.navigator

    val dispatchers: DispatcherProvider = appDependencies.dispatchers

    val router: AppRouter = PaymentServiceLocator.getInstance().router

    private val walletApi: WalletApi
        get() = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi

    private val emailConfirmationRepository by lazy {
        EmailConfirmationRepository(
            paymentId,
            retrofit.create(EmailConfirmationApi::class.java),
            EncryptedTokenStorage(appDependencies.clock, application),
        )
    }

    /** The e-mail confirmation's repository, as [EmailConfirmationUseCaseProvider] reads it. */
    val repositoryProvider = Provider { emailConfirmationRepository }

    /** The component parts that [StoreFactoryLambda] reads. */
    val core = Core()

    val loggerComponent = LoggerComponent()

    val emailConfirmationComponent = EmailConfirmationComponent()

    val registrationComponent = RegistrationComponent()

    val smsCodeComponent = SmsCodeServiceComponent()

    val messageComponent: MessageComponent
        get() = MessageComponent.getOrCreate(paymentId)

    fun walletApiProvider(): WalletApi = walletApi

    fun paymentApiProvider(): PaymentApi = retrofit.create(PaymentApi::class.java)

    /** The scenarios' code handlers, each made on first read. */
    val signUpInteractor = lazy { ServiceFactory(SignUpComponent(paymentId))() }

    val savedCardPaymentHandler = lazy {
        CreateStateLambda(CardPaymentDependencies(paymentId, { retrofit.create(CardPaymentApi::class.java) }, { walletApi }))()
    }

    val newCardWithdrawSmsHandler = lazy { NewCardWithdrawHandler(paymentId, retrofit.create(CardPaymentApi::class.java), walletApi) }

    val bankAccountWithdrawInteractor = lazy {
        BankAccountSmsHandler(
            paymentId, retrofit.create(BankAccountApi::class.java), BankAccountComponent.getOrCreate(paymentId).bankAccountRepository, walletApi, loggerFactory,
        )
    }

    /** The web wallets' withdrawal handler, under the name [StoreFactoryLambda] reads it by. */
    val digitalCard3dsInteractor = lazy { WebWalletWithdrawHandler(paymentId, paymentApiProvider(), walletApi) }

    val walletPurchaseWithdrawalInteractor = lazy { WalletPurchaseWithdrawalInteractor(paymentId, paymentApiProvider(), walletApi) }

    val sbpInteractor = lazy { SbpInteractor(paymentId, paymentApiProvider(), walletApi) }

    val webPaymentConfirmInteractor = lazy {
        WebPaymentConfirmInteractor(paymentApiProvider(), SdkDependencies.dependencies.navigator.config)
    }

    val mobileWithdrawalInteractor = lazy { MobileWithdrawalHandler(paymentId, paymentApiProvider(), walletApi) }

    val paymentActionDispatcher = lazy {
        PaymentActionDispatcher(
            PaymentSummaryRepository(
                paymentId,
                retrofit.create(PaymentSummaryApi::class.java),
                paymentApiProvider(),
                walletApi,
                MerchantInfoStorage(application),
            ),
        )
    }

    val paymentConfirmUseCase = lazy { LazyPaymentConfirmUseCaseProvider(ScreenStateFactory(this)())() }

    val webPaymentOperationCompleter = lazy { ServiceProviderLambda(this)() }

    val emailConfirmationUseCase = lazy { EmailConfirmationUseCaseProvider(this)() }

    /** The code executors' factory, made on first read. */
    val featureDepsLazy: Lazy<SmsCodeExecutorsFactory> = lazy(StoreFactoryLambda(this))

    /** The payment's options, which the screen's texts are made from. */
    val provider = Provider {
        ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) {
            OptionsApiProvider(NetworkModule.instance)
        }.getComponent()
    }

    /** The screen's component, made once per graph. */
    val component: SmsCodeComponent by lazy { SmsCodeComponentFactory(this)() }

    inner class Core {
        fun dispatcherProvider(): DispatcherProvider = dispatchers

        fun errorMapper(): ErrorMapper = ErrorMapper()
    }

    inner class LoggerComponent {
        fun loggerFactory(): LoggerFactory = loggerFactory
    }

    inner class EmailConfirmationComponent {
        fun emailConfirmationRepository(): EmailConfirmationRepository = this@SmsCodeGraph.emailConfirmationRepository
    }

    inner class RegistrationComponent {
        fun registrationApiService(): RegistrationApiService = RegistrationApiProvider(NetworkModule.instance).registrationApiService
    }

    inner class SmsCodeServiceComponent {
        fun smsCodeServiceApi(): SmsCodeServiceApi = retrofit.create(SmsCodeServiceApi::class.java)
    }

    class StateKeeperProvider {
        fun provide(): ParcelableStateStorage = SavedStateKeeperImpl()
    }
}

/** The SMS-code screen's graph under the names its providers give it. */
internal typealias PaymentCoreAccessKey = SmsCodeGraph

internal typealias PaymentCoreComponent = SmsCodeGraph
