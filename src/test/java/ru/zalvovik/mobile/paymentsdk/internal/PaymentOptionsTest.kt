/*
 * Tests the options repository from OptionsApiProvider against a payment opened with a view style
 * and a merchant name. Before any fetch, getCachedOptions returns defaults. After getOptions, the
 * cached options equal the fetched ones, which shows that the fetch fills the cache.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import stub.server.PaymentSdkApi

/** The payment's options as the SDK's options provider fetches and keeps them, on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class PaymentOptionsTest {

    @Before
    fun init() = SdkBackend.initSdk(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun theOptionsOfTheDevicesPaymentAreFetchedAndKept() = runBlocking {
        SdkBackend.server.area<PaymentSdkApi>()
            .openPayment("pay-opt-1", initializationKey = "key-1", amount = BigDecimal("50"), viewStyle = "sber_pay", merchantName = "Best Bet")
        SdkBackend.registerDevice("pay-opt-1")
        // The provider is built over the NetworkModule instance that init() set up, so its
        // requests go to the test server.
        val repository = OptionsApiProvider(NetworkModule.instance).getComponent()

        // Before the first fetch the readers that cannot wait get the defaults.
        assertFalse(repository.getCachedOptions().sberPay.isEnabled)

        val options = repository.getOptions()
        assertEquals(listOf("https://bestbet.example"), options.merchantSites)
        assertTrue(options.sberPay.isEnabled)
        assertEquals("XXX****XXXX", options.phoneMask)
        // Equality after the fetch shows that getOptions stored its result for later synchronous
        // reads.
        assertEquals(options, repository.getCachedOptions())
    }
}
