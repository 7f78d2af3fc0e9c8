/*
 * Tests that build the status screen's store through PaymentStatusStoreFactory with StatusParams
 * for a given StatusCase, send it intents, and check its button texts and the labels it sends. Its
 * action observable is the socket-plus-polling composite the payment screens use, scoped in
 * ScopeRegistry by payment id; @After clears the three payment scopes. Labels are appended by an
 * observer, and waits pump the main looper until the expected count is reached. Effects on the
 * backend are checked in the server's areas: restart counts and the payment's current action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.arkivanov.mvikotlin.rx.observer
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSdkStore.Intent
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSdkStore.Label
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.data.FailType
import stub.server.PaymentLifecycleArea
import stub.server.PaymentSdkApi

/**
 * The status screen's store (PaymentStatusStoreFactory, StatusStore, PaymentSummaryExecutor) on the
 * stand-in backend: its buttons follow the payment's status, and pressing one restarts the payment,
 * leaves the SDK with a result, or, for a payment waiting for the merchant, waits for its outcome.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentStatusStoreTest {

    /**
     * Taken once per test instance; init() passes the same Application to initSdk.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @After
    fun stop() = listOf("pay-st-1", "pay-st-2", "pay-st-3").forEach(ScopeRegistry::clearPaymentScope)

    @Test
    fun aRetryableFailureRestartsThePaymentOrRejectsIt() = runBlocking {
        backend.openPayment("pay-st-1", initializationKey = "key-1", amount = BigDecimal("300"))
        SdkBackend.registerDevice("pay-st-1")
        // The payment is already failed when the status store opens.
        backend.finish("pay-st-1", success = false, message = "Card declined")

        // With canRetry = true the main button reads retry and the secondary button reads reject.
        val (store, labels) = start("pay-st-1", StatusCase.Failed(FailType.UNKNOWN, "declined", null, canRetry = true))
        assertEquals(TextResource.Res(R.string.cp_retry), store.state.mainButtonState.text)
        assertEquals(TextResource.Res(R.string.cp_reject_payment), store.state.secondaryButtonState!!.text)

        // Retry: the backend restarts the payment, then the flow starts over.
        store.accept(Intent.Close)
        waitFor { labels.isNotEmpty() }
        assertEquals(listOf(Label.Reset), labels)
        // The restart counter is kept per payment id; 1 shows that exactly one restart request was
        // made.
        assertEquals(1, server.area<PaymentLifecycleArea>().restarts["pay-st-1"])
        // After the restart, the payment's current action is back to form.
        assertEquals("form", backend.payments.getValue("pay-st-1").action["actionType"])

        // Reject: the SDK closes, the payment cancelled.
        store.accept(Intent.Pay)
        waitFor { labels.size == 2 }
        assertEquals(Label.ExitSdk(ZalvovikPaymentSdkContract.Result.Cancelled), labels[1])
        store.dispose()
    }

    @Test
    fun aFinalFailureLeavesWithItsMessage() = runBlocking {
        backend.openPayment("pay-st-2", initializationKey = "key-1", amount = BigDecimal("300"))
        SdkBackend.registerDevice("pay-st-2")

        // With canRetry = false only an OK button is shown, and there is no secondary button.
        val (store, labels) = start("pay-st-2", StatusCase.Failed(FailType.UNKNOWN, "declined", null, canRetry = false))
        assertEquals(TextResource.Res(R.string.cp_ok), store.state.mainButtonState.text)
        assertEquals(null, store.state.secondaryButtonState)

        // Close and Back are sent together; each produces its own ExitSdk label.
        store.accept(Intent.Close)
        store.accept(Intent.Back)
        waitFor { labels.size == 2 }
        val failed = Label.ExitSdk(ZalvovikPaymentSdkContract.Result.Failed("Card declined"))
        // Two equal Failed labels carry "Card declined", one for each intent.
        assertEquals(listOf(failed, failed), labels)
        store.dispose()
    }

    @Test
    fun waitingForTheMerchantLeavesWithThePaymentsOutcome() = runBlocking {
        backend.openPayment("pay-st-3", initializationKey = "key-1", amount = BigDecimal("300"))
        SdkBackend.registerDevice("pay-st-3")
        // The summary is fetched before the finish, so it describes the payment while it is still
        // open.
        val summary = NetworkModule.instance.retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-st-3", null).responseData!!
        // The merchant confirms while the status screen opens.
        backend.finish("pay-st-3", success = true)

        // In WaitForMerchantConfirmation the store waits for the payment's outcome; the
        // already-finished success leads to ExitSdk Success.
        val (store, labels) = start("pay-st-3", StatusCase.WaitForMerchantConfirmation, summary)
        waitFor { labels.isNotEmpty() }
        // first() is used because further labels may follow before dispose.
        assertEquals(Label.ExitSdk(ZalvovikPaymentSdkContract.Result.Success), labels.first())
        store.dispose()
    }

    /** The status store as its factory makes it for [status], started by its bootstrapper; the labels it sends. */
    private fun start(
        paymentId: String,
        status: StatusCase,
        summary: ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary? = null,
    ): Pair<PaymentSdkStore, MutableList<Label>> {
        val network = NetworkModule.instance
        val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
        // The lifecycle scope and the PaymentApi are real, so button actions that call the backend
        // reach the test server.
        val factory = PaymentStatusStoreFactory(
            paymentId = paymentId,
            storeFactory = AppDependencies.getInstance().storeFactory,
            dispatchers = DefaultDispatcherProvider,
            initParams = StatusParams(
                icon = R.drawable.cp_ic_error_red,
                iconTint = null,
                title = TextResource.Plain("Payment declined"),
                message = TextResource.Plain("Card declined"),
                statusCase = status,
                paymentSummary = summary,
            ),
            paymentActionsObservable = actions(paymentId),
            zalvovikLifecycleScope = SdkLifecycleScope(loggerFactory),
            webPaymentApiService = network.retrofit.create(PaymentApi::class.java),
            context = app,
            loggerFactory = loggerFactory,
        )
        val store = StatusStore(factory)
        val labels = ArrayList<Label>()
        store.labels(observer { labels += it })
        // The returned list is the one the observer keeps appending to, so later waits see new
        // labels.
        return store to labels
    }

    /** The payment's actions as the payment screens observe them (socket, else http polling). */
    private fun actions(paymentId: String): PaymentActionsObservable {
        val network = NetworkModule.instance
        val deviceIdentity = ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler
        val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
        // The scope is keyed by payment id, which is the same key @After clears.
        val session = ScopeRegistry.getOrCreate(paymentId, StompComponent::class.java, NavigatorFactory(paymentId))
            .getRequestService()
        return CompositeActionObservable(
            SocketActionContext(session, network.json, deviceIdentity, NoOptions, paymentId, loggerFactory),
            HttpPullingActionObservable(
                paymentId,
                PaymentActionFetcher(paymentId, network.retrofit.create(PaymentActionApi::class.java), deviceIdentity),
                loggerFactory,
            ),
            SbpPaymentDetailsFetcher(paymentId, network.retrofit.create(SbpPaymentDetailsApi::class.java)),
            loggerFactory,
        )
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) {
        // Each loop pumps the main looper and sleeps 20 ms; after 10 s withTimeout fails the test.
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }

    /**
     * Both methods return default options built fresh on each call.
     */
    private object NoOptions : OptionsRepository {
        override suspend fun fetchOptions(): OptionsResponse = OptionsResponse()
        override fun getCachedOptions(): OptionsResponse = OptionsResponse()
    }
}
