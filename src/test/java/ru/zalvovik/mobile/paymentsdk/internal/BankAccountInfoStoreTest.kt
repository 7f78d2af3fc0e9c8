/*
 * Checks the bank-account confirmation store in two ways. The first test builds
 * BankAccountInfoFactory directly with only LegalInfoExecutor and reads the initial state: the
 * title, the detail rows with their first and last flags, and the support phone. It then sends
 * RetryClick and expects one ShowLoading label. The second test goes through PaymentStoreFactory
 * for a payment opened with smsRequired off, sends RefreshClick, waits for OpenPaymentActions or
 * OpenSmsCode, and requires the former plus a success action on the backend.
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.announcement.data.AnnouncementsResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoResponse
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The confirmation of a withdrawal to a new bank account, as the form's main button hands it over
 * (`ShowBankAccountInfo`): the store shows the account's details the backend confirmed, without the
 * blank ones, and the support phone kept on one line; Retry shows the progress. A payment that needs no SMS
 * code is withdrawn by the button straight away.
 */
@RunWith(RobolectricTestRunner::class)
class BankAccountInfoStoreTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theConfirmationShowsTheConfirmedAccountAndRetryShowsTheProgress() = runBlocking {
        SdkBackend.server.area<PaymentSdkApi>().openPayment("pay-bai-1", initializationKey = "key-1", amount = BigDecimal("3000"), viewStyle = "bank_account", method = "withdraw")
        SdkBackend.registerDevice("pay-bai-1")
        val retrofit = NetworkModule.instance.retrofit
        val summary = PaymentSummaryRepository(
            "pay-bai-1", retrofit.create(PaymentSummaryApi::class.java), retrofit.create(PaymentApi::class.java),
            retrofit.create(WalletApi::class.java), MerchantInfoStorage(app),
        ).loadPaymentSummary()
        // The announcement text carries ordinary spaces, which the state is expected to turn into
        // non-breaking ones.
        val params = BankAccountInfoParams(
            paymentSummary = summary,
            announcementsResponse = AnnouncementsResponse("Support 8 800 555 35 35"),
            bankAccountWithdrawal = BankAccountWithdrawal.NewBankAccountWithdrawal("card", "40817810099910004312", "044525225", null, rememberPocket = true),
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
            intentDelegates = setOf(LegalInfoExecutor()),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        ).create()
        val labels = ArrayList<PaymentActionsStore.Label>()
        store.labels(observer { labels += it })

        val state = store.state
        assertEquals(R.string.cp_title_withdraw, state.title)
        // Five rows are expected, in this order: receiver, account, bank name, BIK, correspondent
        // account. No purpose row appears, since bankDetails gives the purpose no text.
        assertEquals(
            listOf(
                R.string.cp_receiver to "Ivan Petrov",
                R.string.cp_receiver_account to "40817810099910004312",
                R.string.cp_bank_name to "Savings Bank",
                R.string.cp_bank_bik to "044525225",
                R.string.cp_correspondent_account to "30101810400000000225",
            ),
            state.items.map { it.title to it.value },
        )
        // Only index 0 is flagged isFirst, and on the next line only index 4 is flagged isLast, so
        // each flag marks one end of the five-row list.
        assertEquals(listOf(true, false, false, false, false), state.items.map { it.isFirst })
        assertEquals(listOf(false, false, false, false, true), state.items.map { it.isLast })
        // Each of the five ordinary spaces in "Support 8 800 555 35 35" becomes U+00A0, a
        // non-breaking space, which keeps the whole text on one line.
        assertEquals("Support\u00A08\u00A0800\u00A0555\u00A035\u00A035", state.supportPhone)

        // RetryClick must produce exactly ShowLoading. waitFor returns once the first label is in,
        // so the assertion sees the labels present at that moment.
        store.accept(PaymentActionsStore.Intent.RetryClick)
        waitFor { labels.isNotEmpty() }
        assertEquals(listOf<PaymentActionsStore.Label>(PaymentActionsStore.Label.ShowLoading), labels)
        store.dispose()
    }

    @Test
    fun aPaymentThatNeedsNoSmsCodeIsWithdrawnByTheButton() = runBlocking {
        // smsRequired is set on the record that openPayment returns, so the SMS step is switched
        // off before the device registers.
        SdkBackend.server.area<PaymentSdkApi>().openPayment("pay-bai-2", initializationKey = "key-1", amount = BigDecimal("3000"), viewStyle = "bank_account", method = "withdraw")
            .smsRequired = false
        // The core side gets the same payment with an empty pocket list, since this withdrawal
        // goes to a new account.
        SdkBackend.server.area<PaymentCoreApi>().openPayment("pay-bai-2", BigDecimal("3000"), emptyList())
        SdkBackend.registerDevice("pay-bai-2")
        val retrofit = NetworkModule.instance.retrofit
        val summary = PaymentSummaryRepository(
            "pay-bai-2", retrofit.create(PaymentSummaryApi::class.java), retrofit.create(PaymentApi::class.java),
            retrofit.create(WalletApi::class.java), MerchantInfoStorage(app),
        ).loadPaymentSummary()
        // bankDetails keeps BankAccountInfoResponse's defaults, because this test checks only what
        // the button does, not the rows.
        val params = BankAccountInfoParams(
            paymentSummary = summary,
            announcementsResponse = null,
            bankAccountWithdrawal = BankAccountWithdrawal.NewBankAccountWithdrawal("card", "40817810899910004312", "044525225", null, rememberPocket = false),
            bankDetails = BankAccountInfoResponse(),
        )
        // Invoking the PaymentStoreFactory instance yields the object whose create() builds the
        // store for this payment id and params.
        val store = PaymentStoreFactory(StoreDependencies("pay-bai-2", params))().create()
        val labels = ArrayList<PaymentActionsStore.Label>()
        store.labels(observer { labels += it })

        store.accept(PaymentActionsStore.Intent.RefreshClick)
        // The wait stops on either OpenPaymentActions or OpenSmsCode, so the wrong branch ends it
        // at once rather than running into the timeout. The next line then requires
        // OpenPaymentActions.
        waitFor { labels.any { it is PaymentActionsStore.Label.OpenPaymentActions || it is PaymentActionsStore.Label.OpenSmsCode } }
        assertTrue(labels.any { it is PaymentActionsStore.Label.OpenPaymentActions })
        // The server's record for the payment shows actionType "success" once the withdrawal has
        // gone through without an SMS code.
        assertEquals("success", SdkBackend.server.area<PaymentSdkApi>().payments.getValue("pay-bai-2").action["actionType"])
        store.dispose()
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(condition: () -> Boolean) = withTimeout(10_000) {
        // Idles the main looper and sleeps 20 ms per round, and gives up with a timeout exception
        // after 10 000 ms.
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }
}
