/*
 * Tests that call the SDK's Retrofit APIs directly on the test backend. They cover an SMS code
 * that starts a digital card payment, the fees fed into the payment info view state, and an e-mail
 * change guarded by a grant token. Codes the backend sends are read back from the server's
 * confirmations area, keyed by phone or address, so a test can submit both a wrong code and the
 * right one. Every test opens its own payment id and registers the device before calling payment
 * endpoints.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ErrorCodeResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.EmailConfirmationRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartDigitalCardPaymentRequest
import stub.server.PaymentConfirmationApi
import stub.server.PaymentSdkApi

/** The payment's confirmations (SMS code, e-mail) and its fees, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class PaymentConfirmationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()
    private val confirmations get() = server.area<PaymentConfirmationApi>()
    /**
     * The getter reads NetworkModule.instance on each access, so it uses the Retrofit that initSdk
     * built for this test.
     */
    private val retrofit get() = NetworkModule.instance.retrofit

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theSmsCodeStartsThePaymentAndAWrongCodeIsRefused() = runBlocking {
        backend.openPayment("pay-sms-1", initializationKey = "key-1", amount = BigDecimal("500"), customerPhone = "79001112233")
        SdkBackend.registerDevice("pay-sms-1")
        val payments = retrofit.create(PaymentApi::class.java)
        val actions = PaymentActionFetcher("pay-sms-1", retrofit.create(PaymentActionApi::class.java), DeviceIdentityHolder())

        // responseData!! makes the test fail with a NullPointerException if the response carries
        // no data.
        val sent = retrofit.create(SmsCodeServiceApi::class.java)
            .sendPaymentMessage("pay-sms-1", SendPaymentMessageRequest(pocketCode = null)).responseData!!
        assertEquals(180L, sent.remainingSeconds)
        // last() takes the newest code sent to that phone, in case more than one was sent.
        val code = confirmations.sms.getValue("79001112233").last()

        // The wrong code is the reversed code plus one character, so it is one character longer
        // and can never match; for a 4-digit code it has 5 characters.
        val wrong = runCatching { payments.startDigitalCardPayment("pay-sms-1", StartDigitalCardPaymentRequest(code.reversed() + "1", null)) }
        assertEquals(ErrorCodeResponse.INCORRECT_SMS_CODE, (wrong.exceptionOrNull() as ErrorResponseException).errorCode)
        // A refused code leaves the payment on the form action.
        assertTrue(actions.fetchPaymentAction() is PaymentAction.Form)

        // The right code returns status "ok", and the payment's action then becomes Success.
        assertEquals("ok", payments.startDigitalCardPayment("pay-sms-1", StartDigitalCardPaymentRequest(code, null)).status)
        assertTrue(actions.fetchPaymentAction() is PaymentAction.Success)
    }

    @Test
    fun feesOfTheChannelAreShownWithThePaymentsAmount() = runBlocking {
        backend.openPayment("pay-fee-1", initializationKey = "key-1", amount = BigDecimal("800"))
        SdkBackend.registerDevice("pay-fee-1")
        val summary = retrofit.create(PaymentSummaryApi::class.java).fetchSummary("pay-fee-1", null).responseData!!

        val fees = retrofit.create(PaymentApi::class.java).getFees("pay-fee-1", summary.channel).responseData!!
        // The factory returns a nullable state; !! fails the test if it returns null.
        val state = PaymentInfoViewState.PaymentInfoViewStateFactory.create(summary, feesResponse = fees)!!

        // Amounts are formatted with a comma decimal separator and a non-breaking space (U+00A0)
        // before the ruble sign.
        assertEquals("800,00\u00A0₽", state.amount)
        assertEquals("10,00\u00A0₽", state.commission) // 1 % is below the minimum fee
        // 800,00 plus the 10,00 fee gives 810,00.
        assertEquals("810,00\u00A0₽", state.amountWithCommission)
        assertTrue(state.showPaymentInfo)
    }

    @Test
    fun aNewEmailIsConfirmedWithTheCodeSentToIt() = runBlocking {
        backend.openPayment("pay-mail-1", initializationKey = "key-1", amount = BigDecimal("300"))
        SdkBackend.registerDevice("pay-mail-1")
        val api = retrofit.create(EmailConfirmationApi::class.java)
        // PlainText keeps the stored token readable, so the test can set the token and read it
        // back directly.
        val grantTokens = EncryptedTokenStorage(PlainText, app)
        val repository = EmailConfirmationRepository("pay-mail-1", api, grantTokens)

        // Without the e-mail change grant the backend sends no code to a new address.
        grantTokens.token = null
        assertTrue(runCatching { repository.sendEmailCode("new@example.com") }.isFailure)
        assertTrue(confirmations.mail["new@example.com"].isNullOrEmpty())

        // The token the server grants for this payment is stored, and the repository sends it with
        // the code request.
        grantTokens.token = confirmations.grantEmailChange("pay-mail-1")
        assertEquals(180L, repository.sendEmailCode("new@example.com").remainingSeconds)
        val code = confirmations.mail.getValue("new@example.com").last()

        // The "x" prefix makes the submitted code differ from the sent one.
        val wrong = runCatching { api.confirmEmail("pay-mail-1", EmailConfirmationRequest("confirmEmail", emailCode = "x$code", email = "new@example.com"), grantTokens.token) }
        assertEquals(ErrorCodeResponse.INCORRECT_EMAIL_CODE, (wrong.exceptionOrNull() as ErrorResponseException).errorCode)
        val right = api.confirmEmail("pay-mail-1", EmailConfirmationRequest("confirmEmail", emailCode = code, email = "new@example.com"), grantTokens.token)
        assertEquals("ok", right.status)
        // The server records the confirmed address per payment id.
        assertEquals("new@example.com", confirmations.confirmedEmails["pay-mail-1"])

        // clearToken empties the storage the repository was given, which is the same grantTokens
        // instance.
        repository.clearToken()
        assertEquals(null, grantTokens.token)
    }

    /** The device key store is not there under Robolectric: tokens are kept as they are. */
    private object PlainText : CryptoProvider {
        /**
         * Both directions return their input unchanged, so encrypt followed by decrypt is the
         * identity.
         */
        override fun encrypt(token: String) = token
        override fun decrypt(encrypted: String) = encrypted
    }
}
