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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The mobile-wallet form's pay step as [PaymentStoreProvider] builds the store from a
 * [StoreComponent]: pay starts the payment by the operator's channel and the +7 phone, then opens
 * its actions with the back button off only while the request runs; a refused start shows the
 * server's error instead.
 */
@RunWith(RobolectricTestRunner::class)
class MobileWalletPayStepTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @After
    fun stop() = ScopeRegistry.clearPaymentScope("pay-mw-2")

    @Test
    fun payStartsThePaymentByPhoneThenARefusedStartShowsTheError() = runBlocking {
        server.area<PaymentSdkApi>().openPayment("pay-mw-2", initializationKey = "key-1", amount = BigDecimal("300"), viewStyle = "mobile_input")
        SdkBackend.registerDevice("pay-mw-2")
        val summary = NetworkModule.instance.retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-mw-2", null).responseData!!

        val store = PaymentStoreProvider(StoreComponent("pay-mw-2", MobileParams(summary, null, null))).invoke().create()
        val labels = ArrayList<TinkoffPayStore.Label>()
        store.labels(observer { labels += it })
        store.accept(TinkoffPayStore.Intent.OnMobileWalletChanged("9123456789"))
        waitFor { store.state.isNextButtonEnabled }

        store.accept(TinkoffPayStore.Intent.OnPayClicked)
        waitFor { labels.any { it is TinkoffPayStore.Label.OpenActions } && labels.last() == TinkoffPayStore.Label.SystemBackButtonEnableChanged(true) }
        val start = server.area<PaymentPocketArea>().bankAppStarts.single { it.paymentId == "pay-mw-2" }
        assertEquals(summary.channel, start.channel)
        assertEquals("+79123456789", start.customerPhone)
        assertEquals(
            listOf(
                TinkoffPayStore.Label.ShowProcessing,
                TinkoffPayStore.Label.SystemBackButtonEnableChanged(false),
                TinkoffPayStore.Label.OpenActions(summary),
                TinkoffPayStore.Label.SystemBackButtonEnableChanged(true),
            ),
            labels,
        )
        assertFalse(store.state.isLoading)

        // The payment now waits for the operator: a second start is refused and shown as an error.
        labels.clear()
        store.accept(TinkoffPayStore.Intent.OnPayClicked)
        waitFor { labels.lastOrNull() == TinkoffPayStore.Label.SystemBackButtonEnableChanged(true) }
        val error = labels.filterIsInstance<TinkoffPayStore.Label.ShowBehaviorErrorDialog>().single().behaviorError
        assertEquals(DialogAction.EXIT_FROM_SDK, error.behavior)
        assertTrue(labels.none { it is TinkoffPayStore.Label.OpenActions })
        assertEquals(1, server.area<PaymentPocketArea>().bankAppStarts.count { it.paymentId == "pay-mw-2" })
        store.dispose()
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(90_000) {
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }
}
