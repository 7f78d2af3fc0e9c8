/*
 * Drives the legal-info store that LegalInfoStoreFactory builds against payments opened on
 * SdkBackend's server, using one payment id per test, and checks the rows, flags and labels it
 * produces. Each test opens a payment and, except the error case, registers a device before
 * calling start. start wires the factory with a case object and subscribes a list to the store's
 * labels. Some tests pass their own case; the others use the default simple case. waitFor polls a
 * condition while idling the Robolectric main looper, so work posted to the main thread runs
 * between checks.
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
import ru.zalvovik.mobile.core.paymentdetails.di.PaymentDetailsComponent
import ru.zalvovik.mobile.paymentsdk.R
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The legal-info screen's store (LegalInfoStoreFactory with its case) on the stand-in backend: it
 * loads the payment's legal information and shows the case's rows; an unknown device gets the
 * error label and no rows; the SMS case's main button sends the payment message and opens the code step;
 * the transfer confirmation's starts the pocket payment and opens the payment screen.
 */
@RunWith(RobolectricTestRunner::class)
class LegalInfoStoreTest {

    /**
     * Robolectric's application, used to initialise the SDK and to build the default simple case
     * and the merchant storage.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so the server area is read on each use after init has
     * run, not when the test instance is constructed.
     */
    private val backend get() = SdkBackend.server.area<PaymentSdkApi>()

    /**
     * Runs before every test, so the tests and the start helper always work on an initialised SDK.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    /**
     * Clears the payment scope of each of the five ids after every test, whichever one ran; a test
     * that opens a new id needs it added to this list.
     */
    @After
    fun stop() = listOf("pay-li-1", "pay-li-2", "pay-li-3", "pay-li-4", "pay-li-5").forEach(ScopeRegistry::clearPaymentScope)

    @Test
    fun aWithdrawalsLegalInfoShowsItsRowsAndTheSbpLogo() = runBlocking {
        // The withdraw method and the sbp view style set here are what the operation-type row and
        // the logo flag are checked against below.
        backend.openPayment("pay-li-1", initializationKey = "key-1", amount = BigDecimal("1500"), viewStyle = "sbp", method = "withdraw")
        SdkBackend.registerDevice("pay-li-1")
        // The payment is finished on the server before the store is started, so the store loads an
        // already completed payment.
        backend.finish("pay-li-1", success = true)

        // No case is passed, so the default simple case is used; its status text is Paid, which
        // matches the status row asserted below.
        val (store, labels) = start("pay-li-1")
        // Waits until rows exist and loading has ended, so the assertions see the finished state
        // rather than an intermediate one.
        waitFor { store.state.items.isNotEmpty() && !store.state.isLoading }
        // associate keeps only the last value for a repeated title; the recipient check searches
        // the full list of pairs, so it holds even if that title appears twice.
        val rows = store.state.items.associate { it.title to it.value }
        assertEquals("Paid", rows[R.string.cp_legal_info_operation_status])
        assertEquals("Withdrawal", rows[R.string.cp_operation_type])
        // A withdrawal is a transfer to the customer: the merchant is the source, the phone the payer id.
        assertTrue((R.string.cp_transfer_recipient to "Bookmaker") in store.state.items.map { it.title to it.value })
        assertEquals("79123456789", rows[R.string.cp_legal_info_payer_id])
        assertEquals("pay-li-1", rows[R.string.cp_legal_info_operation_code])
        // Only the shape of the time is checked: two-digit day, two-digit month and four-digit
        // year separated by dots, then a space and a two-digit hour and minute.
        assertTrue(rows.getValue(R.string.cp_legal_info_payment_time).matches(Regex("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d")))
        assertTrue(store.state.isSbpLogoVisible)
        // The simple case shows the close icon, while the confirm-mode SMS case below shows a back
        // arrow.
        assertEquals(R.drawable.cp_ic_close, store.state.icon)

        // The simple case has no main-button step; back closes the screen.
        store.accept(BackAction.PaymentStarted.Continue)
        // Continue is sent first and adds no label. Back is the only intent that produces one, so
        // the exact list compare also proves that Continue sent nothing.
        store.accept(BackAction.PaymentStarted.Back)
        waitFor { labels.isNotEmpty() }
        // The whole list is compared, not just membership, so any extra label fails the test.
        assertEquals(listOf<BackAction.PaymentFailed>(BackAction.PaymentFailed.Close), labels)
        store.dispose()
    }

    @Test
    fun aPullInShowsTheMerchantUnderItsLegalNameNotAsTheRecipientBank() = runBlocking {
        // No view style or method is given here, unlike the withdrawal test.
        backend.openPayment("pay-li-5", initializationKey = "key-1", amount = BigDecimal("500"))
        SdkBackend.registerDevice("pay-li-5")
        // The pull-in case replaces the default case; its status text is In progress and its first
        // argument is null.
        val (store, _) = start("pay-li-5", SbpPullInLegalInfoCase(null, "In progress", DateFormatter, SdkLoggingContainer.Factory.createSdk.navigator))
        waitFor { store.state.items.isNotEmpty() && !store.state.isLoading }
        val rows = store.state.items.associate { it.title to it.value }
        // The merchant name appears under the legal-name row.
        assertEquals("Bookmaker", rows[R.string.cp_merchant_legal_name])
        // Expecting "" rather than null means the recipient-bank row must exist but be empty; a
        // missing row would make the lookup null and fail.
        assertEquals("", rows[R.string.cp_legal_info_recipient_bank])
        store.dispose()
    }

    @Test
    fun anUnknownDeviceGetsTheErrorAndNoRows() = runBlocking {
        // The payment is opened but registerDevice is not called, and that omission is the whole
        // setup of this case.
        backend.openPayment("pay-li-2", initializationKey = "key-1", amount = BigDecimal("300"))
        // No device registered for this payment: the backend refuses the summary.
        val (store, labels) = start("pay-li-2")
        // Waits on labels, not rows, because no rows appear in this case.
        waitFor { labels.isNotEmpty() }
        // single() also fails if more than one label arrived.
        assertTrue(labels.single() is BackAction.PaymentFailed.Error)
        assertTrue(store.state.items.isEmpty())
        // Loading must be switched off after the failure, not left on.
        assertFalse(store.state.isLoading)
        store.dispose()
    }

    @Test
    fun theSmsCaseSendsThePaymentMessageAndOpensTheCodeStep() = runBlocking {
        // This customer phone is what the sent label, the code step's destination and the server's
        // SMS record are all checked against.
        backend.openPayment("pay-li-3", initializationKey = "key-1", amount = BigDecimal("700"), method = "withdraw", customerPhone = "79990001122")
        SdkBackend.registerDevice("pay-li-3")
        val retrofit = NetworkModule.instance.retrofit
        // The SMS case is built directly with confirmMode set to true and with a summary
        // repository for the same payment id that start gives the factory.
        val case = SmsCodeInteractor(
            "pay-li-3", "In progress", null, retrofit.create(SmsCodeServiceApi::class.java), summaries("pay-li-3"),
            DateFormatter, app, confirmMode = true,
        )
        val (store, labels) = start("pay-li-3", case)
        // Only rows are awaited here; loading is checked after Continue instead.
        waitFor { store.state.items.isNotEmpty() }
        // Confirm mode: a back arrow and a confirm button.
        assertEquals(R.drawable.cp_ic_arrow_left_back, store.state.icon)
        assertEquals(R.string.cp_confirm, store.state.buttonTitleRes)

        // In this case Continue sends the payment message, and the result arrives as a single
        // Success label.
        store.accept(BackAction.PaymentStarted.Continue)
        waitFor { labels.isNotEmpty() }
        val sent = labels.single() as BackAction.PaymentFailed.Success
        assertEquals("79990001122", sent.phone)
        // The countdown is only range-checked, from 1 to 180 inclusive, since its exact value is
        // not fixed.
        assertTrue(sent.sendMessageResponse.remainingSeconds in 1..180)
        // The cast fails the test if the confirmation step is any other SmsCodeCase type.
        val step = sent.withdrawalConfirmation as SmsCodeCase.WalletPurchaseWithdrawal
        assertEquals("79990001122", step.destination)
        // Exactly one SMS is recorded for the phone on the confirmation area, so Continue sent one
        // message.
        assertEquals(1, SdkBackend.server.area<PaymentConfirmationApi>().sms.getValue("79990001122").size)
        assertFalse(store.state.isLoading)
        store.dispose()
    }

    @Test
    fun theTransferConfirmationStartsThePocketPaymentThenOpensThePaymentScreen() = runBlocking {
        // The payment is opened on the SDK area with the transfer view style, then on the core
        // area with one pocket, wallet-1, for the same amount of 900.
        backend.openPayment("pay-li-4", initializationKey = "key-1", amount = BigDecimal("900"), viewStyle = "sbp_wallet_withdrawal_c2c", method = "withdraw")
        SdkBackend.server.area<PaymentCoreApi>().openPayment(
            "pay-li-4", BigDecimal("900"), listOf(PaymentCoreApi.Pocket("wallet-1", "Wallet", "sbp", canUnbindPocket = false)),
        )
        SdkBackend.registerDevice("pay-li-4")
        val router = AppRouter()
        val commands = ArrayList<PaymentSdkMarker>()
        // The navigator records every command. routeCommands forwards each element to
        // routeCommand, so single and batched commands land in the same list.
        router.addNavigator(object : PaymentSdkNavigator {
            override fun routeCommand(command: PaymentSdkCommand) {
                commands += command
            }

            override fun routeCommands(vararg routerCommand: PaymentSdkMarker) {
                routerCommand.forEach(::routeCommand)
            }
        })
        // The pocket code wallet-1 and the sender bank id 100000000111 are checked against the
        // server's start record below, and Online Bank against the legal-name row.
        val case = TransferConfirmPresenter(
            "pay-li-4", Pocket("Wallet", "sbp", "wallet-1"), "100000000111",
            NetworkModule.instance.retrofit.create(PaymentApi::class.java), summaries("pay-li-4"),
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            router, "Online Bank",
        )
        val (store, labels) = start("pay-li-4", case)
        waitFor { store.state.items.isNotEmpty() && !store.state.isLoading }
        assertTrue((R.string.cp_merchant_legal_name to "Online Bank") in store.state.items.map { it.title to it.value })

        // The anti-fraud token is asked for first (over https).
        store.accept(BackAction.PaymentStarted.Continue)
        // Uses a 60 s timeout instead of the 10 s default, and needs both a routed command and
        // loading switched off before it stops.
        waitFor(60_000) { commands.isNotEmpty() && !store.state.isLoading }
        // single with a predicate fails if this payment was started zero times or more than once.
        val started = SdkBackend.server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-li-4" }
        assertEquals("wallet-1", started.pocketCode)
        assertEquals("100000000111", started.senderBankId)
        // Exactly one command must arrive, and it must be a ForwardCommand to a
        // PaymentScreenState.
        val screen = (commands.single() as ForwardCommand).screen as PaymentScreenState
        // compareTo is used instead of equals so that scale is ignored; for example, 900 and
        // 900.00 compare as 0 but are not equal.
        assertEquals(0, BigDecimal("900").compareTo(screen.paymentSummary.amount))
        // This path moves on only through the router and sends no label.
        assertTrue(labels.isEmpty())
        store.dispose()
    }

    /**
     * Builds a fresh PaymentSummaryRepository for one payment id from the shared retrofit
     * instance; start and the SMS and transfer cases each get their own.
     */
    private fun summaries(paymentId: String): PaymentSummaryRepository {
        val retrofit = NetworkModule.instance.retrofit
        return PaymentSummaryRepository(
            paymentId,
            retrofit.create(PaymentSummaryApi::class.java),
            retrofit.create(PaymentApi::class.java),
            ServiceLocator.resolve(CybertonicaApiProvider::class.java, CybertonicaApiProviderFactory).walletApi,
            MerchantInfoStorage(app),
        )
    }

    /** The store as its factory makes it for the simple case, started by its bootstrapper; the labels it sends. */
    private fun start(
        paymentId: String,
        case: PaymentSummaryScreen = SimpleLegalInfoCase("Paid", DateFormatter, app, SdkLoggingContainer.Factory.createSdk.navigator),
    ): Pair<LegalInfoStore, MutableList<BackAction.PaymentFailed>> {
        val retrofit = NetworkModule.instance.retrofit
        val loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator
        // Every dependency is built for the same payment id, so the legal-info API, the summary
        // repository and the payment details all refer to the payment the test opened.
        val factory = LegalInfoStoreFactory(
            paymentId = paymentId,
            storeFactory = AppDependencies.getInstance().storeFactory,
            stateKeeper = SavedStateKeeperImpl(),
            dispatchers = DefaultDispatcherProvider,
            legalInfoServiceApi = retrofit.create(LegalInfoApi::class.java),
            errorHandler = ErrorMapper(),
            paymentRepository = summaries(paymentId),
            legalInfoCase = case,
            paymentDetailsRepository = PaymentDetailsComponent.getOrCreate(paymentId).paymentDetailsRepository,
            loggerFactory = loggerFactory,
        )
        val store = factory.create()
        val labels = ArrayList<BackAction.PaymentFailed>()
        // Subscribes right after creation and before any waitFor idles the looper, so labels from
        // work the store posts are not missed.
        store.labels(observer { labels += it })
        return store to labels
    }

    /** Waits, letting the main looper run what the store's scope posts to it. */
    private suspend fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) = withTimeout(timeoutMs) {
        // The condition is checked first, so one that is already true returns without idling.
        // Otherwise the loop idles the main looper and pauses 20 ms until the condition holds or
        // withTimeout throws after timeoutMs.
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }
}
