package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.os.Parcelable
import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.core.paymentdetails.di.PaymentDetailsComponent

/**
 * The legal-info screen's graph for one payment: the legal-info store's factory on the payment's
 * summary, legal information and details, the SDK's router and the dispatchers its bindings run on.
 *
 * The screen shows the payment's details ([LegalInfoMapper], the default legal-info case) whatever
 * selection [BankSelectionState] the screen was opened with: that selection names none of the
 * legal-info types the other cases are made for (CreateLegalInfoCaseLambda's `legalInfoType`). A wallet
 * purchase withdrawal ([WithdrawalParams]) is shown by its SMS-code case ([SmsCodeInteractor]).
 * A transfer into a pocket from the bank chosen before ([TransferConfirm]) by [TransferConfirmPresenter],
 * whose "Confirm" starts it.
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

    private val loggerFactory: LoggerFactory = SdkContainer2.Factory2.createSdk.navigator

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

    val legalInfoCase: PaymentSummaryScreen
        get() = if (params is WithdrawalParams) {
            SmsCodeInteractor(
                paymentId, null, params.pocket, network.retrofit.create(SmsCodeServiceApi::class.java),
                paymentSummaryRepository, DateFormatter, application, confirmMode = true,
            )
        } else if (params is TransferConfirm) {
            TransferConfirmPresenter(
                paymentId, params.pocket, params.text, network.retrofit.create(PaymentApi::class.java), paymentSummaryRepository,
                ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi, router, params.title,
            )
        } else {
            LegalInfoMapper(DateFormatter)
        }

    val paymentDetailsComponent: PaymentDetailsComponent
        get() = PaymentDetailsComponent.getOrCreate(paymentId)

    /** The legal-info store's factory, made once per component by the first commit's [StoreCreator2]. */
    val legalInfoStoreFactory: LegalInfoStoreFactory by lazy(StoreCreator2(this))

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
    }

    inner class Logging {
        fun loggerFactory(): LoggerFactory = loggerFactory
    }

    companion object {
        fun create(paymentId: String, params: Parcelable?): LegalInfoComponent = LegalInfoComponent(paymentId, params)
    }
}
