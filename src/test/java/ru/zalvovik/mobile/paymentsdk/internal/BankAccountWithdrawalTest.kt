/*
 * Exercises the bank-account repository from BankAccountComponent directly against the test
 * backend, with no store or screen in between. The first test looks up the bank by BIK, fetches
 * the account's details, starts a withdrawal to the new account with rememberPocket on, and checks
 * the payment's action and the kept pocket on the server. The second shows that the account number
 * is refused under another BIC. It then sends an SMS code for the saved pocket, rejects a wrong
 * code, and accepts the right one before starting the saved-account withdrawal.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.bankaccount.di.BankAccountComponent
import ru.zalvovik.mobile.core.bankaccount.domain.BankAccountInfoRequest
import ru.zalvovik.mobile.core.bankaccount.domain.StartNewBankAccountRequest
import ru.zalvovik.mobile.core.bankaccount.domain.StartSavedBankAccountRequest
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendPaymentMessageRequest
import stub.server.PaymentBankAccountArea
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * A withdrawal to a bank account as the SDK makes it through its core (BankAccountComponent), on the
 * stand-in backend: a new account is checked and remembered, a saved one is confirmed by SMS.
 */
@RunWith(RobolectricTestRunner::class)
class BankAccountWithdrawalTest {

    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun aNewAccountIsCheckedThenTheWithdrawalGoesAndTheAccountIsKept() = runBlocking {
        open("pay-ba-1")
        // Registers the account with the server under its holder's name, before the repository
        // asks about it.
        server.area<PaymentBankAccountArea>().openAccount(ACCOUNT, "Anna Petrova")
        val accounts = BankAccountComponent.getOrCreate("pay-ba-1").bankAccountRepository

        assertEquals("Savings Bank", accounts.getBankInfo(BIC).bankName)
        val info = accounts.getBankAccountInfo(BankAccountInfoRequest(BIC, ACCOUNT, null))
        assertEquals("Anna Petrova", info.recipientName)
        assertEquals("Withdrawal of own funds, no VAT", info.paymentPurpose)

        // With rememberPocket on, the core payment afterwards lists exactly one pocket,
        // account-4312, as the last assertion checks.
        accounts.startNewBankAccount(StartNewBankAccountRequest("bank_account", ACCOUNT, BIC, info.paymentPurpose, rememberPocket = true))
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-ba-1").action["actionType"])
        assertEquals(listOf("account-4312"), server.area<PaymentCoreApi>().payments.getValue("pay-ba-1").pockets.map { it.pocketCode })
    }

    @Test
    fun anAccountOfAnotherBankIsRefusedAndASavedOneNeedsTheSmsCode() = runBlocking {
        // Unlike the first test, the core payment starts with account-4312 already saved, and the
        // device is registered for it.
        open("pay-ba-2", PaymentCoreApi.Pocket("account-4312", "•••• 4312", "bank_account", canUnbindPocket = true))
        SdkBackend.registerDevice("pay-ba-2")
        val accounts = BankAccountComponent.getOrCreate("pay-ba-2").bankAccountRepository

        // The control key ties the account to its bank: the same number under another BIC is refused.
        assertEquals("INVALID_ACCOUNT", apiError { accounts.getBankAccountInfo(BankAccountInfoRequest("044525974", ACCOUNT, null)) })

        // Requesting a message for the saved pocket makes the server record a code. The test reads
        // the latest recorded code back from the server's sms map.
        NetworkModule.instance.retrofit.create(SmsCodeServiceApi::class.java)
            .sendPaymentMessage("pay-ba-2", SendPaymentMessageRequest(pocketCode = "account-4312"))
        val code = server.area<PaymentConfirmationApi>().sms.getValue("79123456789").last()
        // Picks a code that differs from the real one: "111111" if the real code is "000000",
        // otherwise "000000". A wrong code therefore always yields INCORRECT_SMS_CODE and never
        // matches by chance.
        assertEquals("INCORRECT_SMS_CODE", apiError { accounts.checkMessage(if (code == "000000") "111111" else "000000") })
        // checkMessage with the right code must succeed before startSavedBankAccount, which
        // receives the same code.
        accounts.checkMessage(code)
        accounts.startSavedBankAccount(StartSavedBankAccountRequest("bank_account", "account-4312", code))
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-ba-2").action["actionType"])
    }

    private fun open(paymentId: String, vararg pockets: PaymentCoreApi.Pocket) {
        server.area<PaymentSdkApi>().openPayment(paymentId, "key-1", BigDecimal("3000"), viewStyle = "bank_account", method = "withdraw")
        server.area<PaymentCoreApi>().openPayment(paymentId, BigDecimal("3000"), pockets.toList())
    }

    /**
     * Runs call and returns the errorCode of the ApiException it throws. Any other exception
     * propagates unchanged. If call returns normally, fail throws AssertionError, and error
     * follows it so the body has no path that returns without a code.
     */
    private suspend fun apiError(call: suspend () -> Unit): String {
        try {
            call()
        } catch (e: ApiException) {
            return e.apiError.errorCode
        }
        fail("the backend took it")
        error("unreachable")
    }

    private companion object {
        const val BIC = "044525225"
        const val ACCOUNT = "40817810899910004312"
    }
}
