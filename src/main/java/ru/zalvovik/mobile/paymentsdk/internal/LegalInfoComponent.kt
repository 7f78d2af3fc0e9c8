package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.content.Context
import android.os.Parcelable
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.core.paymentdetails.di.PaymentDetailsComponent

/**
 * The legal-info screen's graph for one payment: the legal-info store's factory on the payment's
 * summary, legal information and details, the SDK's router and the dispatchers its bindings run on.
 *
 * The screen's case is made by [CreateLegalInfoCaseLambda] from [legalInfoType]: the payment's details
 * ([LegalInfoMapper], the [Default] case) whatever selection [BankSelectionState] the screen was opened
 * with, as that selection names none of the legal-info types. A wallet purchase withdrawal
 * ([WithdrawalParams]) is shown by its SMS-code case ([SmsCode], [SmsCodeInteractor]). A transfer into a
 * pocket from the bank chosen before ([TransferConfirm]) by [TransferConfirmPresenter], whose "Confirm"
 * starts it.
 */
internal class LegalInfoComponent private constructor(
    val paymentId: String,
    private val params: Parcelable?,
) {

    private val appDependencies: FeatureDependencies = AppDependencies.getInstance()

    private val application: Application
        get() = appDependencies.context.applicationContext as Application

    private val network
        get() = NetworkModule.instance

    private val loggerFactory: LoggerFactory = SdkLoggingContainer.Factory.createSdk.navigator

    val dispatchers: DispatcherProvider = appDependencies.dispatchers

    val router: AppRouter = PaymentServiceLocator.getInstance().router

    private val paymentSummaryRepository: PaymentSummaryRepository by lazy {
        PaymentSummaryRepository(
            paymentId,
            network.retrofit.create(PaymentSummaryApi::class.java),
            network.retrofit.create(PaymentApi::class.java),
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            MerchantInfoStorage(application),
        )
    }

    val storeComponent = Core()

    val stateComponent = StateStorage()

    val paymentSummaryComponent = Summary()

    val loggerComponent = Logging()

    val legalInfoServiceApi: LegalInfoApi
        get() = network.retrofit.create(LegalInfoApi::class.java)

    val legalInfoType: LegalInfoType
        get() = when (params) {
            is LegalInfoType -> params
            is WithdrawalParams -> SmsCode(null, params.pocket, false)
            else -> Default
        }

    val coreComponent = Platform()

    val paymentApiComponent = Payment()

    val walletApiComponent = Wallet()

    val routerComponent = Routing()

    val smsCodeComponent = Sms()

    val legalInfoCase: PaymentSummaryScreen
        get() = CreateLegalInfoCaseLambda(this).invoke() as PaymentSummaryScreen

    val paymentDetailsComponent: PaymentDetailsComponent
        get() = PaymentDetailsComponent.getOrCreate(paymentId)

    /** The legal-info store's factory, made once per component by [LegalInfoStoreFactoryProvider]. */
    val legalInfoStoreFactory: LegalInfoStoreFactory by lazy(LegalInfoStoreFactoryProvider(this))

    inner class Core {
        fun storeFactory(): StoreFactory = appDependencies.storeFactory

        fun dispatchers(): DispatcherProvider = dispatchers

        fun errorMapper(): ErrorMapper = ErrorMapper()
    }

    inner class StateStorage {
        fun stateStorage(): ParcelableStateStorage = SavedStateKeeperImpl()
    }

    inner class Summary {
        fun paymentSummaryRepository(): PaymentSummaryRepository = paymentSummaryRepository

        val paymentSummaryRepository: PaymentSummaryRepository
            get() = this@LegalInfoComponent.paymentSummaryRepository
    }

    inner class Logging {
        fun loggerFactory(): LoggerFactory = loggerFactory

        val loggerFactory: LoggerFactory
            get() = this@LegalInfoComponent.loggerFactory
    }

    inner class Platform {
        val dateFormatter: DateFormatter = DateFormatter

        val context: Context
            get() = application
    }

    inner class Payment {
        val paymentApi: PaymentApi
            get() = network.retrofit.create(PaymentApi::class.java)
    }

    inner class Wallet {
        val walletApi: WalletApi
            get() = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi
    }

    inner class Routing {
        val appRouter: AppRouter
            get() = router
    }

    inner class Sms {
        val smsCodeServiceApi: SmsCodeServiceApi
            get() = network.retrofit.create(SmsCodeServiceApi::class.java)
    }

    companion object {
        fun create(paymentId: String, params: Parcelable?): LegalInfoComponent = LegalInfoComponent(paymentId, params)
    }
}
