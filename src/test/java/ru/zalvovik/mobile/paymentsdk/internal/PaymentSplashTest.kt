/*
 * Tests that build the splash store with SplashStoreFactory, wired to real Retrofit APIs and small
 * local repositories. Each store is started through SplashStoreWrapper, and its labels are
 * collected until the first one arrives. Each splash test opens a payment and clears the device
 * token, so the start has to register the device again. It then checks the single label sent:
 * which scenario opens, and with what data. The server log is sliced from its size before the
 * start to check the exact order of requests. A separate test checks that the anti-fraud token
 * service runs its API call on another thread.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.arkivanov.mvikotlin.rx.observer
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository
import ru.zalvovik.mobile.core.pocket.domain.StartPocketRequest
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.SplashStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.feature.cybertonica.data.CybertonicaApi
import ru.zalvovik.mobile.paymentsdk.internal.feature.cybertonica.data.SessionIdDto
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.ViewStyle
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The splash's start (the splash store, its bootstrapper running StartPaymentFlow): the device is
 * registered with the payment's initialization key, the payment's action and summary are loaded,
 * and the first view style handler that takes the summary opens its scenario (the card scenario with
 * the payment's saved cards, or the web widget when it has none to offer). The anti-fraud token the
 * start may fetch is fetched on the IO dispatcher, off the caller's thread.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentSplashTest {

    /**
     * Getters read SdkBackend.server on each access, so they follow the server that init() set up.
     */
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() = SdkBackend.initSdk(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun theSplashRegistersTheDeviceAndOpensTheScenarioOfTheViewStyle() = runBlocking {
        backend.openPayment("pay-splash-1", initializationKey = "key-1", amount = BigDecimal("250"), viewStyle = "transit_purchase_withdrawal", method = "withdraw")
        // Clearing the stored device token forces the start to register the device, which is why
        // the expected log begins with initializeClient.
        deviceIdentity.setToken(null)
        // The log size before the start lets drop(served) keep only the requests the start itself
        // made.
        val served = server.log.size

        val labels = start("pay-splash-1")

        // single() fails if the store sent more or fewer than one label before it was disposed.
        val label = labels.single() as Label.OpenTransitPurchaseWithdrawal
        assertEquals(ViewStyle.TRANSIT_PURCHASE_WITHDRAWAL, label.paymentSummary.viewStyle)
        assertEquals(BigDecimal("250"), label.paymentSummary.amount)
        // The order is fixed: registration first, then the action, the summary and the
        // announcements.
        assertEquals(
            listOf(
                "POST /pcapi/initializeClient/sdk",
                "GET /pcapi/payment/pay-splash-1/action",
                "GET /pcapi/payment/pay-splash-1/summary",
                "GET /pcapi/info/announcements",
            ),
            server.log.drop(served),
        )
    }

    @Test
    fun aCardPaymentOpensTheSavedCardsAndARefillMayAddOne() = runBlocking {
        backend.openPayment("pay-splash-2", initializationKey = "key-1", amount = BigDecimal("500"))
        // The core area receives the same payment with one saved pocket, card-1, which the card
        // handler then offers.
        core.openPayment("pay-splash-2", BigDecimal("500"), listOf(PaymentCoreApi.Pocket("card-1", "Visa 1234", "card", true, "visa")))
        deviceIdentity.setToken(null)

        // With a card payment the card handler takes the summary; the label carries the one saved
        // pocket and allows adding a card.
        val label = start("pay-splash-2").single() as Label.OpenCards

        assertEquals(listOf("card-1"), label.pockets.map { it.pocketCode })
        assertTrue(label.canAddCard)
        assertEquals("pay-splash-2", label.paymentScenarioInfo.paymentId)
    }

    @Test
    fun aCardWithdrawalWithNoSavedCardGoesOnInTheWebWidget() = runBlocking {
        backend.openPayment("pay-splash-3", initializationKey = "key-1", amount = BigDecimal("500"), method = "withdraw")
        core.openPayment("pay-splash-3", BigDecimal("500"), emptyList())
        deviceIdentity.setToken(null)

        // With a withdrawal and an empty pocket list, the only label the store sends is Finish.
        assertEquals(listOf<Label>(Label.Finish), start("pay-splash-3"))
    }

    @Test
    fun theAntiFraudTokenIsFetchedOffTheCallersThread() = runBlocking {
        var fetchedOn: Thread? = null
        val api = object : CybertonicaApi {
            // The fake API records the thread it runs on, and returns a fixed session id.
            override suspend fun getSessionId() = SessionIdDto("tid-1").also { fetchedOn = Thread.currentThread() }
        }
        val service = CybertonicaService(DefaultDispatcherProvider, api, SdkLoggingContainer.Factory.createSdk.navigator)

        assertEquals("tid-1", service.fetchToken())
        // runBlocking runs on the test thread, so a different thread object shows that the fetch
        // was dispatched elsewhere.
        assertNotSame(Thread.currentThread(), fetchedOn)
    }

    /**
     * Both getters resolve on access, after init() has run.
     */
    private val core get() = server.area<PaymentCoreApi>()

    /**
     * The handler resolved here is the same device identity the splash store and the action
     * fetcher are given.
     */
    private val deviceIdentity get() = ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler

    /** The splash store as its factory makes it, started by its bootstrapper; the labels it sent. */
    private suspend fun start(paymentId: String): List<Label> {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val network = NetworkModule.instance
        val sdk = SdkLoggingContainer.Factory.createSdk
        val loggerFactory = sdk.navigator
        val walletApi = ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi
        val retrofit = network.retrofit
        val settings = LoggerSettings(app)
        val summaries = PaymentSummaryRepository(
            paymentId,
            retrofit.create(PaymentSummaryApi::class.java),
            retrofit.create(PaymentApi::class.java),
            walletApi,
            MerchantInfoStorage(app),
        )
        // NoCorePockets throws IllegalStateException on getPockets, so the card tests pass only on
        // a path that reads pockets through PocketsApi.
        val pockets = PocketListLoader(paymentId, retrofit.create(PocketsApi::class.java), NoCorePockets, summaries)
        // The handler list is ordered, and the first handler that takes the summary decides the
        // label; NoOptions and NoBanks keep options and bank lookups off the network.
        val factory = SplashStoreFactory(
            storeFactory = AppDependencies.getInstance().storeFactory,
            dispatchers = DefaultDispatcherProvider,
            sdkParams = ZalvovikPaymentSdkParams(paymentId, SdkBackend.API_KEY, ZalvovikPaymentSdkContract.Payment.Config()),
            splashCase = RestartCase.Manual,
            deviceDataProvider = DeviceDataProvider(app),
            initApiService = retrofit.create(AnnouncementsApi::class.java),
            optionsRepository = NoOptions,
            deviceIdentityHolder = deviceIdentity,
            errorHandler = ErrorMapper(),
            cybertonicaWrapper = walletApi,
            apiKeyDecryptor = ApiKeyCipher(),
            offerRepository = retrofit.create(FooterRepository::class.java),
            paymentSummaryRepository = summaries,
            paymentActionRepository = PaymentActionFetcher(paymentId, retrofit.create(PaymentActionApi::class.java), deviceIdentity),
            compositeLogger = CompositeLogger(emptyList(), settings),
            loggerSettings = settings,
            viewStyleHandlers = listOf(
                SbpWithdrawalC2cViewStyleHandler(loggerFactory),
                CardViewStyleHandler(pockets, loggerFactory),
                TransitWithdrawalStep(),
            ),
            sbpBanksRepository = NoBanks,
            smsCodeRepository = retrofit.create(SmsCodeServiceApi::class.java),
            emailConfirmationRepository = EmailConfirmationRepository(
                paymentId,
                retrofit.create(EmailConfirmationApi::class.java),
                EncryptedTokenStorage(AppDependencies.getInstance().clock, app),
            ),
            loggerFactory = loggerFactory,
        )
        // Labels are collected by an observer that appends each one to the list.
        val store = SplashStoreWrapper(factory)
        val labels = ArrayList<Label>()
        store.labels(observer { labels += it })
        // The wait ends at the first label; the store is disposed right after, so labels sent
        // later are not collected.
        waitFor { labels.isNotEmpty() }
        // Disposing stops the store, so nothing from this payment keeps running into the next
        // test.
        store.dispose()
        return labels
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) {
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }

    /** The pockets of a payment that is not paid from a bank account come from the SDK's own API. */
    private object NoCorePockets : PocketsRepository {
        /**
         * error() throws IllegalStateException if this path is ever taken.
         */
        override suspend fun getPockets() = error("not on this path")
        /**
         * Starting and unbinding a pocket do nothing here.
         */
        override suspend fun startPocket(startPocketRequest: StartPocketRequest) = Unit
        override suspend fun unbindPocket(pocketCode: String) = Unit
    }

    /** The options without the anti-fraud part. */
    private object NoOptions : OptionsRepository {
        override suspend fun fetchOptions(): OptionsResponse = OptionsResponse()
        override fun getCachedOptions(): OptionsResponse = OptionsResponse()
    }

    /** The SBP banks are not asked on this path. */
    private object NoBanks : BankRepository {
        /**
         * getBankInfo throws, and the list calls return empty lists.
         */
        override suspend fun getBankInfo(str: String): SbpBank = error("not on this path")
        override suspend fun getBanks(): List<SbpBank> = emptyList()
        override suspend fun searchBanks(str: String): List<SbpBank> = emptyList()
        /**
         * Clearing the cache does nothing.
         */
        override fun clearCache(selectedBankId: String) = Unit
    }
}
