/*
 * Checks two repositories against the test backend that SdkBackend.initSdk sets up before each
 * test: the SBP bank list (order, logo URL, installed flag, search by phone) and the recipient's
 * PAM at a chosen bank. Each test opens a payment under its own id on the PaymentSdkApi area, adds
 * recipient accounts through the SBP area where it needs them, and then builds the repository
 * under test over Retrofit services from NetworkModule. installBankApp registers a matching
 * activity in Robolectric's package manager, so that a bank counts as installed without a real
 * app.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import stub.server.PaymentSbpArea
import stub.server.PaymentSdkApi

/**
 * The SBP banks a payment offers (SbpBankRepositoryImpl) and the recipient's PAM
 * (PamPaymentRepository), on the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class SbpBanksTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val sbp get() = SdkBackend.server.area<PaymentSbpArea>()

    /**
     * This runs before every test, so each test starts with the SDK and its backend initialised.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theBanksComeChosenFirstThenInstalledThenByPriority() = runBlocking {
        SdkBackend.server.area<PaymentSdkApi>().openPayment("pay-sbp-1", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "sbp")
        val repository = banks("pay-sbp-1")

        // This is the order with no bank app installed and no bank used yet.
        assertEquals(listOf("Northern Bank", "Harbour Bank", "Meadow Bank"), repository.getBanks().map { it.displayName })
        val northern = repository.getBankInfo("100000000111")!!
        // The logo URL is the server's baseUrl plus a relative image path, so the test compares
        // against baseUrl rather than a fixed host.
        assertEquals(SdkBackend.server.baseUrl + "images/banks/northern@3x.png", northern.logoUrl)

        // The Meadow bank's app is installed: it moves up; the bank used last goes first.
        installBankApp("100000000008")
        // The id passed here is Harbour Bank's, and the next assertion expects that bank first,
        // ahead of Meadow Bank, whose app was just installed, and then Northern Bank.
        repository.clearCache("100000000004")
        assertEquals(listOf("Harbour Bank", "Meadow Bank", "Northern Bank"), repository.getBanks().map { it.displayName })
        assertEquals(true, repository.getBankInfo("100000000008")!!.isInstalled)
    }

    @Test
    fun searchingByPhonePutsTheRecipientsDefaultBankFirst() = runBlocking {
        SdkBackend.server.area<PaymentSdkApi>().openPayment("pay-sbp-2", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "sbp")
        // The same phone gets accounts at two banks, so the search finds several banks but may
        // flag only one of them as the default.
        sbp.openAccount("100000000008", "79005550101", "Olga Smirnova")
        sbp.openAccount("100000000111", "79005550101", "Olga Smirnova")

        // The phone is given with a plus, spaces and dashes, while the accounts were opened with
        // bare digits.
        val found = banks("pay-sbp-2").searchBanks("+7 900 555-01-01")
        assertEquals("100000000008", found.first().id)
        // Only the first result carries the default flag, and the one bank without an account for
        // this phone is not flagged.
        assertEquals(listOf(true, false, false), found.map { it.isDefaultBank })
    }

    @Test
    fun thePamIsTheRecipientsNameAtTheChosenBank() = runBlocking {
        SdkBackend.server.area<PaymentSdkApi>().openPayment("pay-sbp-3", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "sbp")
        // The device is registered for this payment before any PAM request is made.
        SdkBackend.registerDevice("pay-sbp-3")
        sbp.openAccount("100000000004", "79005550202", "Pavel Orlov")
        val pam = PamPaymentRepository("pay-sbp-3", NetworkModule.instance.retrofit.create(PamSbpApi::class.java))

        // The expected PAM is the account holder's first name followed by the surname's initial.
        assertEquals("Pavel O.", pam.loadPaymentPamValue("100000000004", "79005550202"))
        // No account at that bank: no PAM.
        assertNull(pam.loadPaymentPamValue("100000000111", "79005550202"))
    }

    /**
     * A new repository for the given payment, with a fresh SbpSettingsStorage over the application
     * context.
     */
    private fun banks(paymentId: String) = SbpBankRepositoryImpl(
        paymentId,
        NetworkModule.instance.retrofit.create(SbpBanksApi::class.java),
        SbpSettingsStorage(app),
        app,
    )

    /** A bank app that opens the bank's SBP links. */
    private fun installBankApp(bankId: String) {
        // The package and activity names come from the bank id, so "100000000008" gives the
        // package "com.bank100000000008".
        val component = ComponentName("com.bank$bankId", "com.bank$bankId.QrActivity")
        shadowOf(app.packageManager).addActivityIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            component,
            IntentFilter(Intent.ACTION_VIEW).apply {
                addDataScheme("bank$bankId")
                // Intent.resolveActivity only matches activities whose filter has
                // CATEGORY_DEFAULT, so without this category the link would not resolve.
                addCategory(Intent.CATEGORY_DEFAULT)
            },
        )
        // This fails at once if the package manager does not resolve the bank's link, instead of
        // surfacing later as a wrong bank order.
        check(Intent(Intent.ACTION_VIEW, Uri.parse("bank$bankId://qr.jalnovio.ru/")).resolveActivity(app.packageManager) != null)
    }
}
