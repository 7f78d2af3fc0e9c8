package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

/**
 * Builds the splash store's pieces from the injected dependencies; the logger and reducer are
 * created once per factory.
 */
internal class SplashStoreFactory constructor(
    private val storeFactory: StoreFactory,
    private val dispatchers: DispatcherProvider,
    private val sdkParams: ZalvovikPaymentSdkParams,
    private val splashCase: PaymentStatus,
    private val deviceDataProvider: DeviceDataProvider,
    private val initApiService: AnnouncementsApi,
    private val optionsRepository: OptionsRepository,
    private val deviceIdentityHolder: TokenStorage,
    private val errorHandler: ErrorMapper,
    private val cybertonicaWrapper: WalletApi,
    private val apiKeyDecryptor: ApiKeyCipher,
    private val offerApiService: FooterRepository,
    private val paymentRepository: PaymentSummaryRepository,
    private val paymentActionRepository: PaymentActionFetcher,
    private val compositeLogger: CompositeLogger,
    private val loggerSettings: LoggerSettings,
    private val viewStyleHandlers: List<ViewStyleHandler>,
    private val sbpBanksRepository: BankRepository,
    private val smsCodeServiceApi: SmsCodeServiceApi,
    private val emailConfirmationRepository: EmailConfirmationRepository,
    loggerFactory: LoggerFactory,
) {
    private val logger = loggerFactory.createLogger("SplashStoreFactory")

    private val storeProvider = StoreProvider()
    private val reducer = LoadingTextReducer()

    /**
     * Each call creates a new PaymentOfferStore and hands it this factory, so every store built
     * sees the same dependencies.
     */
    inner class StoreProvider : () -> PaymentOfferStore {
        override fun invoke(): PaymentOfferStore = PaymentOfferStore(this@SplashStoreFactory, dispatchers, logger)
    }

    /**
     * Only loadingText changes; copy keeps every other state field as it was.
     */
    class LoadingTextReducer : Reducer<PaymentSdkStore.State, SplashResult> {
        override fun PaymentSdkStore.State.reduce(result: SplashResult): PaymentSdkStore.State {
            // SplashResult is sealed, so adding a subclass makes this when fail to compile until
            // it gets a branch.
            return when (result) {
                is SplashResult.LoadingTextResult -> copy(loadingText = result.text)
            }
        }
    }

    sealed class SplashResult {
        class LoadingTextResult(val text: TextResource) : SplashResult()
    }

}
