/*
 * Builds BookmakerWithdrawalViewModel for an SBP phone withdrawal of a bookmaker merchant and
 * checks its state at the sender-message step. The merchant's options on the server limit the
 * message to 60 characters. The action's params supply the pocket name, the recipient's bank id
 * and the recipient's name, and the selected SbpBank supplies the bank name. The first state is
 * read right after construction, then the test polls until recipientMessageMaxLength reaches 60.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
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
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import stub.server.PaymentOptionsArea
import stub.server.PaymentSdkApi

/**
 * The SBP withdrawal to a phone (C2C) of a bookmaker, at the step where the customer edits the
 * message to the recipient: the screen's state from the payment's action and the chosen bank, with
 * the message limit of the merchant's options.
 */
@RunWith(RobolectricTestRunner::class)
class BookmakerWithdrawalTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theMessageStepShowsTheRecipientAndTheMerchantsMessageLimit() = runBlocking {
        val server = SdkBackend.server
        server.area<PaymentSdkApi>().openPayment(
            "pay-bw-1", initializationKey = "key-1", amount = BigDecimal("2500"),
            viewStyle = "sbp_bookmaker_withdrawal_c2c", method = "withdraw", merchantName = "Lucky Club",
        )
        // Sets the limit under the same merchant name that the payment was opened with above.
        server.area<PaymentOptionsArea>().limit("Lucky Club", maxSenderMessageLength = 60)
        SdkBackend.registerDevice("pay-bw-1")
        val retrofit = NetworkModule.instance.retrofit
        val summary = retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-bw-1", null).responseData!!
        // The bank's id is also passed as recipientBankId in the action's params below.
        val bank = SbpBank("100000000004", "Harbour Bank", "https://img.example/harbour.png", null, false, false, false)

        val viewModel = BookmakerWithdrawalViewModel(
            paymentId = "pay-bw-1",
            action = PaymentAction.SenderMessageOtp(
                params = mapOf("pocketName" to "+7 900 ***-02-02", "recipientBankId" to bank.id, "recipientPam" to "Pavel O."),
            ),
            selectedBank = bank,
            resources = app.resources,
            paymentSummary = summary,
            appRouter = AppRouter(),
            smsCodeServiceApi = retrofit.create(SmsCodeServiceApi::class.java),
            errorHandler = ErrorMapper(),
            optionsRepository = OptionsApiProvider(NetworkModule.instance).getComponent(),
            loggerFactory = SdkLoggingContainer.Factory.createSdk.navigator,
        )

        val state = viewModel.state
        assertEquals("Harbour Bank", state.bankName)
        assertEquals("Pavel O.", state.recipientName)
        assertEquals("+7 900 ***-02-02", state.pocketName)
        // Before anything is typed, recipientMessage holds the default text from
        // cp_default_sbp_bookmaker_withdrawal_c2c_message.
        assertEquals(app.getString(ru.zalvovik.mobile.paymentsdk.R.string.cp_default_sbp_bookmaker_withdrawal_c2c_message), state.recipientMessage)
        // 140 until the options come, then the merchant's own limit.
        withTimeout(10_000) {
            // The limit changes only after the options are loaded. The loop idles the main looper
            // every 20 ms until it reads 60, and withTimeout fails the test after 10 s.
            while (viewModel.state.recipientMessageMaxLength != 60) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
        }
    }
}
