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
    private val paymentId: String,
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

    private val loggerFactory: LoggerFactory = SdkContainer2.Factory2.createSdk.navigator

    val dispatchers: DispatcherProvider = appDependencies.dispatchers

    val router: AppRouter = PaymentServiceLocator.getInstance().router

    private val walletApi: WalletApi
        get() = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi

    private val emailConfirmationRepository by lazy {
        EmailConfirmationRepository(
            paymentId,
            retrofit.create(EmailConfirmationApi::class.java),
            TokenStorage2(appDependencies.clock, application),
        )
    }

    /** The e-mail confirmation's repository, as [EmailConfirmationUseCaseProvider] reads it. */
    val repositoryProvider = Provider { emailConfirmationRepository }

    private val registrationApiService by lazy { RegistrationApiProvider(NetworkModule.instance).registrationApiService }

    private val codeHandler by lazy {
        SmsCodeChangedIntentExecutor(
            initParams = params,
            mobileWithdrawalSmsHandler = MobileWithdrawalHandler(paymentId, retrofit.create(PaymentApi::class.java), walletApi),
            digitalCard3dsSmsHandler = PaymentActionDispatcher(
                PaymentSummaryRepository(
                    paymentId,
                    retrofit.create(PaymentSummaryApi::class.java),
                    retrofit.create(PaymentApi::class.java),
                    walletApi,
                    MerchantInfoStorage(application),
                ),
            ),
            otpSmsHandler = ServiceProviderLambda(this)(),
            emailConfirmationSmsHandler = EmailConfirmationUseCaseProvider(this)(),
            signUpSmsHandler = ServiceFactory(SignUpComponent(paymentId))(),
            sbpInteractor = SbpInteractor(paymentId, retrofit.create(PaymentApi::class.java), walletApi),
            savedCardSmsHandler = CreateStateLambda(CardPaymentDependencies(paymentId, { retrofit.create(PaymentApi2::class.java) }, { walletApi }))(),
            newCardWithdrawSmsHandler = NewCardWithdrawHandler(paymentId, retrofit.create(PaymentApi2::class.java), walletApi),
            sbpTransferSmsHandler = WebPaymentConfirmInteractor(retrofit.create(PaymentApi::class.java), SdkDependencies.dependencies.navigator.config),
            bankAccountSmsHandler = BankAccountSmsHandler(
                paymentId, retrofit.create(BankAccountApi::class.java), BankAccountComponent.getOrCreate(paymentId).bankAccountRepository, walletApi, loggerFactory,
            ),
            walletPurchaseWithdrawalInteractor = WalletPurchaseWithdrawalInteractor(paymentId, retrofit.create(PaymentApi::class.java), walletApi),
            webWalletSmsHandler = WebWalletWithdrawHandler(paymentId, retrofit.create(PaymentApi::class.java), walletApi),
            loggerFactory = loggerFactory,
        )
    }

    /** The code executors' factory, made on first read. */
    val featureDepsLazy: Lazy<SmsCodeExecutorsFactory> = lazy {
        SmsCodeExecutorsFactory(
            paymentId = paymentId,
            dispatchersProvider = dispatchers,
            intentDelegates = setOf(codeHandler, CancelEmailConfirmationExecutor(emailConfirmationRepository, params)),
            smsCodeParams = params,
            smsCodeServiceApi = retrofit.create(SmsCodeServiceApi::class.java),
            registrationApiService = registrationApiService,
            errorHandler = ErrorMapper(),
            messageRepository = MessageComponent.getOrCreate(paymentId).messageRepository,
            emailConfirmationRepository = emailConfirmationRepository,
            loggerFactory = loggerFactory,
        )
    }

    /** The payment's options, which the screen's texts are made from. */
    val provider = Provider {
        ComponentRegistry.getOrCreate(paymentId, OptionsApiProvider::class.java) {
            OptionsApiProvider(NetworkModule.instance)
        }.getComponent()
    }

    /** The screen's component, made once per graph. */
    val component: SmsCodeComponent by lazy { CreateStateLambda2(this)() }

    class StateKeeperProvider {
        fun provide(): ParcelableStateStorage = SavedStateKeeperImpl()
    }
}

/** The SMS-code screen's graph under the names the first commit's providers give it. */
internal typealias PaymentCoreAccessKey = SmsCodeGraph

internal typealias PaymentCoreComponent = SmsCodeGraph
