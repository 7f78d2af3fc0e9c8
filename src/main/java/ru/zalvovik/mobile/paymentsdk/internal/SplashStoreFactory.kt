/*
 * Gathers the splash flow's dependencies and exposes a provider that builds PaymentOfferStore
 * instances. Each store receives this factory, its dispatchers and its logger. A reducer folds
 * SplashResult values into SplashStore.State.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

internal class SplashStoreFactory constructor(
    val storeFactory: StoreFactory,
    val dispatchers: DispatcherProvider,
    val sdkParams: ZalvovikPaymentSdkParams,
    val splashCase: RestartCase,
    val deviceDataProvider: DeviceDataProvider,
    val initApiService: AnnouncementsApi,
    val optionsRepository: OptionsRepository,
    val deviceIdentityHolder: TokenStorage,
    val errorHandler: ErrorMapper,
    val cybertonicaWrapper: WalletApi,
    val apiKeyDecryptor: ApiKeyCipher,
    val offerRepository: FooterRepository,
    val paymentSummaryRepository: PaymentSummaryRepository,
    val paymentActionRepository: PaymentActionFetcher,
    val compositeLogger: CompositeLogger,
    val loggerSettings: LoggerSettings,
    val viewStyleHandlers: List<ViewStyleHandler>,
    val sbpBanksRepository: BankRepository,
    val smsCodeRepository: SmsCodeServiceApi,
    val emailConfirmationRepository: EmailConfirmationRepository,
    loggerFactory: LoggerFactory,
) {
    /**
     * Created once per factory with a fixed tag; loggerFactory itself is not kept as a property.
     */
    internal val logger = loggerFactory.createLogger("SplashStoreFactory")

    val storeProvider = StoreProvider()
    val reducer = LoadingTextReducer()

    inner class StoreProvider : () -> PaymentOfferStore {
        override fun invoke(): PaymentOfferStore = PaymentOfferStore(this@SplashStoreFactory, dispatchers, logger)
    }

    class LoadingTextReducer : Reducer<SplashStore.State, SplashResult> {
        /**
         * For example, a state whose loadingText is A, reduced with a LoadingTextResult carrying
         * B, yields a copy whose loadingText is B.
         */
        override fun SplashStore.State.reduce(result: SplashResult): SplashStore.State {
            return when (result) {
                is SplashResult.LoadingTextResult -> copy(loadingText = result.text)
            }
        }
    }

    /**
     * SplashResult is sealed, so the reducer's when must cover each subclass; adding a result type
     * means adding a branch there.
     */
    sealed class SplashResult {
        class LoadingTextResult(val text: TextResource) : SplashResult()
    }

}
