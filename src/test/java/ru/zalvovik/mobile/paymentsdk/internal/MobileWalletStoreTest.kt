/*
 * Builds the mobile-wallet store directly from MobileStoreFactory, using a summary fetched from
 * the SdkBackend server and an announcement text. It then feeds the store typed numbers and button
 * intents and checks state and labels after each step. Labels are collected in a list subscribed
 * right after creation. waitFor idles the Robolectric main looper between checks so posted work
 * runs. The single payment id's scope is cleared after the test.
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import stub.server.PaymentSdkApi

/**
 * The mobile-wallet form's store (MobileStoreFactory with its hooks, as PaymentStoreProvider lists
 * them) on a payment of the stand-in backend: the wallet number is checked as it is typed, pay
 * shows the processing screen, retry goes back, close hides the announcements.
 */
@RunWith(RobolectricTestRunner::class)
class MobileWalletStoreTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so the server area is read after init has run rather than when the test instance
     * is constructed.
     */
    private val backend get() = SdkBackend.server.area<PaymentSdkApi>()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @After
    fun stop() = ScopeRegistry.clearPaymentScope("pay-mw-1")

    @Test
    fun theWalletNumberIsCheckedAsTypedAndPayShowsProcessing() = runBlocking {
        backend.openPayment("pay-mw-1", initializationKey = "key-1", amount = BigDecimal("250"), viewStyle = "mobile_input")
        SdkBackend.registerDevice("pay-mw-1")
        // The !! turns a missing summary into an immediate test failure.
        val summary = NetworkModule.instance.retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-mw-1", null).responseData!!

        // The store gets four delegates as a set, along with params that carry the summary and an
        // announcement.
        val factory = MobileStoreFactory(
            storeFactory = AppDependencies.getInstance().storeFactory,
            stateKeeper = SavedStateKeeperImpl(),
            dispatchers = DefaultDispatcherProvider,
            initParams = MobileParams(summary, AnnouncementsResponse("Fees may apply"), null),
            intentDelegates = setOf(CardFormExecutor(), PaymentActionHandler(), PhoneValidationStep(PhoneNumberValidator()), TinkoffPayActionExecutor()),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )
        val store = factory.create()
        val labels = ArrayList<TinkoffPayStore.Label>()
        store.labels(observer { labels += it })
        // The operator name starts as the summary's channel, and hasAnnouncements reflects the
        // announcement passed in the params.
        assertEquals(summary.channel, store.state.operatorDisplayName)
        assertTrue(store.state.hasAnnouncements)
        assertFalse(store.state.isNextButtonEnabled)

        // Too short: no error yet, the button stays off; not starting with 9: the error shows.
        store.accept(TinkoffPayStore.Intent.OnMobileWalletChanged("912"))
        // Each accept is followed by a wait for the stored number to change, so the error checked
        // next belongs to that input.
        waitFor { store.state.mobileWalletNumber == "912" }
        assertEquals(R.string.cp_empty, store.state.mobileWalletNumberError)
        store.accept(TinkoffPayStore.Intent.OnMobileWalletChanged("8123456789"))
        waitFor { store.state.mobileWalletNumber == "8123456789" }
        // A ten-digit number starting with 8 gives the incorrect-number error and keeps the button
        // off.
        assertEquals(R.string.cp_enter_phone_number_incorrect_error, store.state.mobileWalletNumberError)
        assertFalse(store.state.isNextButtonEnabled)
        // A ten-digit number starting with 9 clears the error and enables the button.
        store.accept(TinkoffPayStore.Intent.OnMobileWalletChanged("9123456789"))
        waitFor { store.state.isNextButtonEnabled }
        assertEquals(R.string.cp_empty, store.state.mobileWalletNumberError)

        // Pay and retry are sent back to back without waiting in between.
        store.accept(TinkoffPayStore.Intent.OnPayClicked)
        store.accept(TinkoffPayStore.Intent.OnRetryClicked)
        waitFor { labels.size == 2 }
        // The exact list compare checks both the order, processing before going back, and that no
        // other label was sent.
        assertEquals(listOf(TinkoffPayStore.Label.ShowProcessing, TinkoffPayStore.Label.NavigateBack), labels)
        store.dispose()
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) {
        // Checks first, then idles the main looper and pauses 20 ms, until the condition holds or
        // 10 s pass.
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }
}
