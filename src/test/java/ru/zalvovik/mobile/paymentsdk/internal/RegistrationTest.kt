/*
 * Tests that drive customer sign-up through RegistrationRepositoryImpl over the SDK's HTTP client,
 * and captcha loading through CaptchaRepository, checking results in the server's registration
 * area. Sign-up runs in this order: customer info from the opened payment, form validation, SMS
 * code, then continuing registration with the code read back from the area. The captcha test loads
 * twice and checks that only the newest file stays on disk.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.httpclient.di.HttpClientComponent
import ru.zalvovik.mobile.core.registration.data.RegistrationRepositoryImpl
import ru.zalvovik.mobile.core.registration.domain.ContinueRegistrationRequest
import ru.zalvovik.mobile.core.registration.domain.FormValidationRequest
import ru.zalvovik.mobile.paymentsdk.SdkBackend
import stub.server.PaymentSdkApi
import stub.server.RegistrationArea

/** A payment's customer signs up with the provider: captcha, form check, SMS code, account. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val registrations get() = server.area<RegistrationArea>()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theCustomerSignsUpWithTheCodeSentToThePhone() = runBlocking {
        server.area<PaymentSdkApi>().openPayment("pay-reg-1", "key-1", BigDecimal("100"), customerPhone = "79005554433")
        // The repository is bound to the payment id, and getCustomerInfo returns the phone the
        // payment was opened with.
        val repository = RegistrationRepositoryImpl("pay-reg-1", HttpClientComponent.getOrCreate().zalvovikHttpClient)

        assertEquals("79005554433", repository.getCustomerInfo().phone)
        // Both fields are invalid, so the error lists two violations, email first and then
        // password.
        val invalid = runCatching { repository.validateForm(FormValidationRequest("short", "not-an-email")) }
            .exceptionOrNull() as ApiException
        assertEquals(listOf("email", "password"), invalid.apiError.constraintViolations.map { it.field })
        // A valid form returns normally; any failure would throw and end the test.
        repository.validateForm(FormValidationRequest("secret123", "me@example.com"))

        // Sending the message starts a 180-second countdown and records the code under the
        // customer's phone.
        assertEquals(180, repository.sendMessage().remainingSeconds)
        val code = registrations.sms.getValue("79005554433").last()
        val wrong = runCatching {
            // The "0" prefix makes the submitted code differ from the one sent.
            repository.continueRegistration(ContinueRegistrationRequest("secret123", "me@example.com", true, "0$code"))
        }.exceptionOrNull() as ApiException
        // The repository surfaces the server's error code as a plain string.
        assertEquals("incorrectSmsCode", wrong.apiError.errorCode)
        repository.continueRegistration(ContinueRegistrationRequest("secret123", "me@example.com", true, code))

        // The account is stored under the customer's phone with the e-mail from the form.
        assertEquals("me@example.com", registrations.accounts.getValue("79005554433").email)
    }

    @Test
    fun onlyTheNewestCaptchaIsKeptOnTheDevice() = runBlocking {
        val captchas = CaptchaRepository(
            app,
            NetworkModule.instance.retrofit.create(RegistrationApiService::class.java),
            SdkDispatcherProvider.INSTANCE,
        )

        // Each load returns a file path; loading again deletes the previous file.
        val first = File(captchas.loadCaptcha())
        val second = File(captchas.loadCaptcha())

        assertFalse(first.exists())
        // The saved file contains the newest captcha value wrapped as >value<.
        assertTrue(second.readText().contains(">${registrations.captchas.last().last()}<"))
        // The directory holds exactly one file, the second one.
        assertEquals(listOf(second.name), second.parentFile!!.list()!!.toList())
    }
}
