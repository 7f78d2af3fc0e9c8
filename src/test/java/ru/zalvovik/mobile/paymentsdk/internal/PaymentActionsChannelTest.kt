/*
 * Tests that a payment's action observable delivers actions over the socket while the socket
 * holds, and over HTTP polling once it is dropped. Each test opens a payment, registers the
 * device, collects the flow in a child coroutine and checks which actions arrived and which
 * requests reached the server. The observable is built the way the payment screens build it: a
 * socket context over the payment's STOMP session, combined with an HTTP polling observable. Waits
 * pump the Robolectric main looper because the payment's scope posts work there. The @After clears
 * both payment scopes so no socket session outlives its test.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import stub.server.ChannelArea
import stub.server.PaymentSdkApi

/**
 * The payment's actions as the payment screens observe them: over the STOMP channel (websocket) while
 * it holds, by http polling once it fails; the flow ends after the payment's final action.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentActionsChannelTest {

    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()
    private val channel get() = server.area<ChannelArea>()

    /**
     * Runs before every test so that NetworkModule, ServiceLocator and the server are ready before
     * observable() resolves them.
     */
    @Before
    fun init() = SdkBackend.initSdk(ApplicationProvider.getApplicationContext<Application>())

    /** The payment screen closes: its scope (and socket session) goes. */
    @After
    fun stop() = listOf("pay-ch-1", "pay-ch-2").forEach(ScopeRegistry::clearPaymentScope)

    @Test
    fun actionsArriveOverTheChannelUntilThePaymentEnds() = runBlocking {
        // Each test uses its own payment id, so subscriptions and log lines can be filtered per
        // payment.
        backend.openPayment("pay-ch-1", initializationKey = "key-1", amount = BigDecimal("100"))
        SdkBackend.registerDevice("pay-ch-1")

        val actions = ArrayList<PaymentAction>()
        // The collector is a child of runBlocking, so the test cannot return until the flow ends;
        // the flow ends only after the payment's final action.
        val collecting = launch { observable("pay-ch-1").observe(null, true).collect { actions += it.action } }
        // The test waits for the first action so that the payment is finished only after the
        // subscription is live; otherwise the final action could be missed.
        waitFor { actions.isNotEmpty() }
        // Finishing the payment produces the Success action, which ends the flow and completes the
        // collecting job.
        backend.finish("pay-ch-1", success = true)
        waitFor { collecting.isCompleted }

        assertEquals(listOf(PaymentAction.Form::class, PaymentAction.Success::class), actions.map { it::class })
        // The filter keeps only this payment's topics, so the check shows exactly one subscription
        // to the payment's action topic.
        assertEquals(listOf("/payment/pay-ch-1/action"), channel.subscriptions.filter { "pay-ch-1" in it })
        // No HTTP GET of the action means that polling never started while the socket held.
        assertTrue(server.log.none { it == "GET /pcapi/payment/pay-ch-1/action" })
    }

    @Test
    fun whenTheChannelFailsTheActionsArePolledOverHttp() = runBlocking {
        backend.openPayment("pay-ch-2", initializationKey = "key-1", amount = BigDecimal("100"))
        SdkBackend.registerDevice("pay-ch-2")

        val actions = ArrayList<PaymentAction>()
        val collecting = launch { observable("pay-ch-2").observe(null, true).collect { actions += it.action } }
        waitFor { actions.isNotEmpty() }
        // Dropping the server's socket connections makes the composite observable switch to HTTP
        // polling.
        channel.dropConnections()
        // The form again, polled over http.
        waitFor { actions.size == 2 }
        backend.finish("pay-ch-2", success = false, message = "Card declined")
        // The timeout is longer than the default 10 s, leaving room for more than one poll
        // interval between the finish and the next poll.
        waitFor(15_000) { collecting.isCompleted }

        // Polled every 4 s: the form again until the payment ends.
        assertEquals(PaymentAction.Form::class, actions.first()::class)
        assertEquals("Card declined", (actions.last() as PaymentAction.Fail).message)
        assertTrue(actions.dropLast(1).all { it is PaymentAction.Form })
        // At least two GETs are expected: one that returned the form after the drop, and one that
        // returned the fail.
        assertTrue(server.log.count { it == "GET /pcapi/payment/pay-ch-2/action" } >= 2)
    }

    /** The payment's socket session as RootActivity keeps it (StompComponent), under the actions observable. */
    private fun observable(paymentId: String): PaymentActionsObservable {
        val network = NetworkModule.instance
        val deviceIdentity = ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler
        val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
        // Scopes are keyed by payment id, which is the key @After clears; the same id here reuses
        // one StompComponent for that payment.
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

    /** Waits, letting the main looper run what the payment's scope posts to it. */
    private suspend fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) = withTimeout(timeoutMs) {
        // The condition is checked every 20 ms. withTimeout throws TimeoutCancellationException
        // when the time runs out, which fails the test instead of hanging it.
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }

    /** The options are not read on this path. */
    private object NoOptions : OptionsRepository {
        /**
         * Each call returns a freshly built default response; nothing is fetched.
         */
        override suspend fun fetchOptions(): OptionsResponse = OptionsResponse()
        override fun getCachedOptions(): OptionsResponse = OptionsResponse()
    }
}
