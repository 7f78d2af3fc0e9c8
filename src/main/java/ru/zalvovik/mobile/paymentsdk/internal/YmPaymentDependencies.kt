package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * The Ym wallet screen's parts for one payment ([YmPaymentFragment]): its opening state, the web
 * payment API (`start/pocket`), the screen's router and state keeper, the logger and the anti-fraud
 * token. [storeRegistry] makes the store's parts by [CreateStoreLambda], which
 * reads them through the modules below.
 */
internal class YmPaymentDependencies(
    val paymentId: String,
    val params: YmPaymentState,
    val webPaymentApiProvider: WebPaymentApiProvider,
    val navigation: PaymentScreenDependencies,
    val loggingComponent: SdkLoggingContainer,
    val cybertonicaApiProvider: CybertonicaApiProvider,
) {
    val coroutineComponent: FeatureDependencies = AppDependencies.getInstance()

    val coreModule = CoreModule(coroutineComponent)

    val storageModule = StorageModule(navigation)

    val loggerModule = LoggerModule(loggingComponent)

    val paymentModule = PaymentModule(webPaymentApiProvider)

    val smsModule = SmsModule()

    val walletModule = WalletModule(cybertonicaApiProvider)

    val storeRegistry: WebPaymentUiState by lazy(CreateStoreLambda(this))

    class CoreModule(private val dependencies: FeatureDependencies) {
        fun storeFactory(): StoreFactory = dependencies.storeFactory

        fun dispatchers(): DispatcherProvider = dependencies.dispatchers

        fun errorMapper(): ErrorMapper = dependencies.logger
    }

    class StorageModule(private val navigation: PaymentScreenDependencies) {
        fun storage(): ParcelableStateStorage = navigation.store
    }

    class LoggerModule(private val loggingComponent: SdkLoggingContainer) {
        fun loggerFactory(): LoggerFactory = loggingComponent.navigator
    }

    class PaymentModule(private val webPaymentApiProvider: WebPaymentApiProvider) {
        fun paymentApi(): PaymentApi = webPaymentApiProvider.getPaymentApi()
    }

    class SmsModule {
        fun smsCodeServiceApi(): SmsCodeServiceApi = NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java)
    }

    class WalletModule(private val cybertonicaApiProvider: CybertonicaApiProvider) {
        fun walletApi(): WalletApi = cybertonicaApiProvider.walletApi
    }
}

/** The Ym store's reducer: Reset ends the progress; the submit's progress; the chosen pocket; the save switch. */
internal object YmReducer : com.arkivanov.mvikotlin.core.store.Reducer<YmWalletStore.State, WebPaymentUiState.WebPaymentUiAction> {
    override fun YmWalletStore.State.reduce(msg: WebPaymentUiState.WebPaymentUiAction): YmWalletStore.State = when (msg) {
        WebPaymentUiState.WebPaymentUiAction.Reset -> copy(isLoading = false)
        is WebPaymentUiState.WebPaymentUiAction.ShowProgress ->
            copy(isLoading = msg.isLoading, processingViewTitle = msg.processingViewTitle, mainButtonText = msg.initParams.actionTextRes())
        is WebPaymentUiState.WebPaymentUiAction.PocketsUpdated -> copy(ymItems = msg.pockets)
        is WebPaymentUiState.WebPaymentUiAction.SaveWalletChanged -> copy(isSaveWalletChecked = msg.value)
    }
}

/** What the state keeper saves of the Ym store: its state. */
internal object YmStateSupplier : (YmStoreWrapper) -> YmWalletStore.State? {
    override fun invoke(store: YmStoreWrapper): YmWalletStore.State = store.state
}
