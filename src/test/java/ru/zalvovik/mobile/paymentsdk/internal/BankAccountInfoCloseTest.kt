/*
 * Drives the bank-account confirmation store built by BankAccountInfoFactory with two intent
 * delegates, LegalInfoExecutor and ImmediateEffectHandler, and checks which labels a back press
 * and a screen close produce. The test opens a withdrawal on the test backend, registers the
 * device, loads the payment summary through PaymentSummaryRepository, and builds
 * BankAccountInfoParams from it before the store is created. Labels are gathered by an observer
 * subscribed before any intent is sent. waitFor pumps the Robolectric main looper so that the work
 * the store posts there can run.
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoResponse
import stub.server.PaymentSdkApi

/**
 * The bank-account confirmation store with the hooks its screen registers ([BankAccountInfoFragment]):
 * [ImmediateEffectHandler] answers the screen's close with ShowSuccess and
 * leaves the other intents to the other hooks.
 */
@RunWith(RobolectricTestRunner::class)
class BankAccountInfoCloseTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Sets up the SDK before each test, because the test body then reads SdkBackend.server and
     * NetworkModule.instance.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun closingTheScreenShowsSuccessAndBackShowsNothing() = runBlocking {
        SdkBackend.server.area<PaymentSdkApi>().openPayment("pay-baic-1", initializationKey = "key-1", amount = BigDecimal("3000"), viewStyle = "bank_account", method = "withdraw")
        // Registers the device for this payment id after the payment is opened and before its
        // summary is fetched below.
        SdkBackend.registerDevice("pay-baic-1")
        val retrofit = NetworkModule.instance.retrofit
        val summary = PaymentSummaryRepository(
            "pay-baic-1", retrofit.create(PaymentSummaryApi::class.java), retrofit.create(PaymentApi::class.java),
            retrofit.create(WalletApi::class.java), MerchantInfoStorage(app),
        ).loadPaymentSummary()
        val params = BankAccountInfoParams(
            paymentSummary = summary,
            announcementsResponse = null,
            bankAccountWithdrawal = BankAccountWithdrawal.NewBankAccountWithdrawal("card", "40817810099910004312", "044525225", null, rememberPocket = false),
            bankDetails = BankAccountInfoResponse(
                recipientBic = "044525225", recipientAccount = "40817810099910004312", bankName = "Savings Bank",
                correspondentAccount = "30101810400000000225", recipientName = "Ivan Petrov", paymentPurpose = "",
            ),
        )
        val store = BankAccountInfoFactory(
            storeFactory = AppDependencies.getInstance().storeFactory,
            stateKeeper = SavedStateKeeperImpl(),
            dispatchers = DefaultDispatcherProvider,
            initParams = params,
            intentDelegates = setOf(LegalInfoExecutor(), ImmediateEffectHandler()),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        ).create()
        val labels = ArrayList<PaymentActionsStore.Label>()
        store.labels(observer { labels += it })

        // BackClick is sent first and CloseScreen second. The expected list holds only
        // ShowSuccess, so the back press must yield no label before the close's label arrives.
        // waitFor returns on the first label, and that label must be ShowSuccess.
        store.accept(PaymentActionsStore.Intent.BackClick)
        store.accept(PaymentActionsStore.Intent.CloseScreen)
        waitFor { labels.isNotEmpty() }
        assertEquals(listOf<PaymentActionsStore.Label>(PaymentActionsStore.Label.ShowSuccess), labels)
        store.dispose()
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) {
        // Each round idles the main looper and then sleeps 20 ms. withTimeout cancels the wait
        // with a timeout exception if the condition is still false after 10 000 ms.
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }
}
