/*
 * Each test first registers a payment with the stub's payment API through openPayment. It then
 * gets that payment's component by payment id and drives its repository with suspend calls inside
 * runBlocking. Assertions check both the returned models and what the stub recorded: request
 * headers and stored pockets. The SDK is initialised before every test with a base URL under the
 * stub's "pcapi/" path and fixed identity providers. Each test opens its own payment id, and
 * components stay cached per id until onPaymentClosed.
 */
package ru.zalvovik.mobile.core

import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.bankaccount.di.BankAccountComponent
import ru.zalvovik.mobile.core.fee.di.FeesComponent
import ru.zalvovik.mobile.core.fee.domain.FeesByAmountRequest
import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import stub.server.PaymentCoreApi
import stub.server.StubServer

/**
 * The core SDK as the payment SDK starts it (base URL, version header, device identity and
 * anti-fraud tid), its per-payment components and their repositories, against the stand-in
 * backend.
 */
class ZalvovikMobileCoreSdkTest {

    private val server = StubServer().start()
    /**
     * Used to register payments and to read back recorded headers and stored payments.
     */
    private val api = server.area<PaymentCoreApi>()

    @Before
    fun initSdk() {
        ZalvovikMobileCoreSdk.init(
            baseUrl = server.baseUrl + "pcapi/",
            sdkVersionHeader = "Android 0.113.0",
            deviceIdentityProvider = { "device-42" },
            cybertonicaTidProvider = { "tid-7" },
        )
    }

    @After
    fun stop() {
        server.close()
    }

    @Test
    fun pocketsOfAPaymentAreListedAndASavedCardIsRemoved() = runBlocking {
        // Only the card may be unbound, and only it carries a brand.
        api.openPayment(
            "pay-1", BigDecimal("500"),
            listOf(
                PaymentCoreApi.Pocket("card-1", "Visa •• 1234", "CARD", canUnbindPocket = true, brand = "VISA"),
                PaymentCoreApi.Pocket("wallet-1", "Wallet", "WALLET", canUnbindPocket = false),
            )
        )
        val component = PocketsComponent.getOrCreate("pay-1")
        val repository = component.pocketsRepository

        val pockets = repository.getPockets()
        assertEquals(listOf("card-1", "wallet-1"), pockets.pockets.map { it.pocketCode })
        // The card's brand is exposed through its bin.
        assertEquals("VISA", pockets.pockets.first().bin?.brand)
        assertEquals(true, pockets.isNewPocketAllowed)

        // Removing the card is checked by listing again, which must then return only the wallet.
        repository.unbindPocket("card-1")
        assertEquals(listOf("wallet-1"), repository.getPockets().pockets.map { it.pocketCode })

        // The headers of the most recent request carry the values given to init. Content-type must
        // be absent or empty, because orEmpty turns a missing value into "".
        val headers = api.requestHeaders.last()
        assertEquals("Android 0.113.0", headers["x-sdk-version"])
        assertEquals("device-42", headers["x-device-identity"])
        assertTrue(headers["content-type"].orEmpty().isEmpty())

        // One component per payment until the payment screen closes.
        assertSame(component, PocketsComponent.getOrCreate("pay-1"))
        ZalvovikMobileCoreSdk.onPaymentClosed("pay-1")
        assertNotSame(component, PocketsComponent.getOrCreate("pay-1"))
    }

    @Test
    fun feesFollowTheAmountAndAnAmountOutsideThePaymentLimitsIsInvalid() = runBlocking {
        // The payment amount is 2500 and its maximum is 3000.
        api.openPayment("pay-2", BigDecimal("2500"), emptyList(), maxAmount = BigDecimal("3000"))
        val fees = FeesComponent.getOrCreate("pay-2").feesRepository

        val inLimits = fees.getFeesByAmount(FeesByAmountRequest(amount = 2500f))
        // A fee of 25 on 2500 gives amountWithFees 2500 + 25 = 2525.
        assertEquals(25f, inLimits.customerFeesAmount)
        assertEquals(2525f, inLimits.amountWithFees)
        assertTrue(inLimits.isAmountValid)

        // 3500 is above the 3000 maximum, so the result is marked invalid and reports that
        // maximum.
        val aboveLimit = fees.getFeesByAmount(FeesByAmountRequest(amount = 3500f))
        assertFalse(aboveLimit.isAmountValid)
        assertEquals(3000f, aboveLimit.maxAmount)
    }

    @Test
    fun errorAnswersOfTheBackendSurfaceAsApiExceptionWithTheirCode() = runBlocking {
        api.openPayment(
            "pay-3", BigDecimal("100"),
            listOf(PaymentCoreApi.Pocket("wallet-1", "Wallet", "WALLET", canUnbindPocket = false))
        )
        val bankAccounts = BankAccountComponent.getOrCreate("pay-3").bankAccountRepository
        // A known BIC resolves to a bank name.
        assertEquals("Savings Bank", bankAccounts.getBankInfo("044525225").bankName)

        val unknownBic = expectApiError { bankAccounts.getBankInfo("000000000") }
        assertEquals("BIC_NOT_FOUND", unknownBic.apiError.errorCode)

        // The wallet was registered with canUnbindPocket = false, so unbinding it fails with the
        // error code below and the stored pocket stays, as the last line checks.
        val notRemovable = expectApiError {
            PocketsComponent.getOrCreate("pay-3").pocketsRepository.unbindPocket("wallet-1")
        }
        assertEquals("POCKET_CANNOT_BE_UNBOUND", notRemovable.apiError.errorCode)
        assertEquals(1, api.payments.getValue("pay-3").pockets.size)
    }

    /**
     * Returns the ApiException thrown by call. Any other exception passes straight through. If
     * call returns normally, fail throws an AssertionError, and the final throw is never reached;
     * it only gives the function a path that ends, since fail is declared to return Unit.
     */
    private suspend fun expectApiError(call: suspend () -> Unit): ApiException {
        try {
            call()
        } catch (e: ApiException) {
            return e
        }
        fail("ApiException expected")
        throw AssertionError()
    }
}
