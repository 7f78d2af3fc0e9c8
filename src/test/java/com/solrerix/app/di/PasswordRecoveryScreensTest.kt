/*
 * Runs password recovery V2 screens through V2ScreensFixture, which owns the StubServer, the host
 * activity and the view search. The private helpers forward to the fixture and ignore their
 * activity argument. Each test creates an account or leaves it absent, opens the screen for
 * PasswordRecoveryPayloadV2, asks for a code by phone, and then follows one branch: full recovery,
 * a wrong code and a short password, an unknown contact, or a captcha the server asks for.
 * Outcomes are read from shown texts and from a signed HTTP login with the old and new passwords.
 */
package com.solrerix.app.di

import android.webkit.WebView
import android.widget.EditText
import com.google.gson.Gson
import com.meldalor.core.commons.helper.HmacSigner
import com.meldalor.core.commons.ui.widget.digitalcode.PinWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stub.server.ContentArea
import stub.server.PasswordRecoveryArea
import stub.server.accounts

/**
 * Password recovery V2 as the app opens it: the screen registered for [PasswordRecoveryPayloadV2]
 * shows the host, wired by the app's PasswordRecoveryGraph and PasswordRecoveryScreensGraph, on
 * the stand-in backend: the host shows the contact form, the code step once the process waits for
 * the code, the new-password step once the code is taken, and the completion dialog; a wrong code
 * and an unknown contact are shown as the process answers them.
 */
@RunWith(AppTestRunner::class)
class PasswordRecoveryScreensTest {
    private val fixture = V2ScreensFixture()
    private val server = fixture.server
    private val gson = Gson()

    @After
    fun stop() = fixture.close()

    /**
     * The activity argument is never read; the fixture searches its own host's views.
     */
    private fun awaitView(activity: V2ScreensFixture.HostActivity, what: String, find: (List<android.view.View>) -> android.view.View?) =
        fixture.awaitView(what, find)

    private fun awaitText(activity: V2ScreensFixture.HostActivity, text: String) = fixture.awaitText(text)

    private fun texts(activity: V2ScreensFixture.HostActivity) = fixture.texts()

    private fun open(): V2ScreensFixture.HostActivity = fixture.open(PasswordRecoveryPayloadV2())

    /** Types the phone into the contact form and asks for the code. */
    private fun askForCode(activity: V2ScreensFixture.HostActivity, phone: String) {
        // The first EditText found is taken as the phone input, so the contact form must show no
        // other text field before it.
        val input = awaitView(activity, "phone input") { views -> views.filterIsInstance<EditText>().firstOrNull() } as EditText
        input.setText(phone)
        val submit = awaitText(activity, "Get code")
        // The found button is reused and returned only once enabled. While it is disabled the
        // lambda yields null, so awaitView keeps polling.
        awaitView(activity, "enabled Get code") { submit.takeIf { it.isEnabled } }.performClick()
    }

    private fun signIn(login: String, password: String): String? {
        val body = linkedMapOf<String, Any?>("loginIdent" to login, "loginMethod" to "login")
        HmacSigner.sign(body, password.toCharArray())
        val request = Request.Builder().url("${server.baseUrl}session/login/createProcess")
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { response ->
            return gson.fromJson(response.body!!.string(), Map::class.java)["processState"] as String?
        }
    }

    @Test
    fun theCodeAndANewPasswordRecoverTheAccount() {
        server.accounts.create("+79990001122", "old-secret")
        val activity = open()

        askForCode(activity, "+79990001122")
        awaitText(activity, "Enter the code sent to your phone")
        // The code is typed into the PinWidget with no submit click; the password step appearing
        // is the sign that it was taken.
        val pin = awaitView(activity, "code") { views -> views.filterIsInstance<PinWidget>().firstOrNull() } as PinWidget
        pin.setText(server.area<PasswordRecoveryArea>().codeOf("+79990001122"))

        awaitText(activity, "At least 6 characters")
        val password = awaitView(activity, "password") { views ->
            views.filterIsInstance<EditText>().firstOrNull { it !is PinWidget && it.isShown }
        } as EditText
        password.setText("new-secret")
        val save = awaitText(activity, "Save password")
        // The save button is awaited enabled after the password is typed, so the click reaches a
        // live button.
        awaitView(activity, "enabled Save password") { save.takeIf { it.isEnabled } }.performClick()

        awaitText(activity, "Password changed")
        assertEquals("rejected", signIn("+79990001122", "old-secret"))
        // The server now rejects the old password and completes with the new one.
        assertEquals("completed", signIn("+79990001122", "new-secret"))
    }

    @Test
    fun aWrongCodeIsShownWithTheAttemptsLeftAndClearedAndAShortPasswordCannotBeSaved() {
        server.accounts.create("+79990003344", "old-secret")
        val activity = open()

        askForCode(activity, "+79990003344")
        val pin = awaitView(activity, "code") { views -> views.filterIsInstance<PinWidget>().firstOrNull() } as PinWidget
        val code = server.area<PasswordRecoveryArea>().codeOf("+79990003344")!!
        // Each digit is raised by one, with 9 wrapping to 0, so every position differs from the
        // issued code; for example, 4829 becomes 5930.
        pin.setText(code.map { if (it == '9') '0' else it + 1 }.joinToString(""))

        // One wrong code leaves two attempts, shown in the dialog's text.
        awaitText(activity, "Wrong code. Attempts left: 2")
        awaitText(activity, "Retry").performClick()
        // Retry must clear the PinWidget. The wait ends only when its text is null or empty.
        awaitView(activity, "cleared code") { pin.takeIf { it.text.isNullOrEmpty() } }

        pin.setText(code)
        val password = awaitView(activity, "password") { views ->
            views.filterIsInstance<EditText>().firstOrNull { it !is PinWidget && it.isShown }
        } as EditText
        password.setText("abc")
        awaitText(activity, "The password does not meet the requirements")
        // With a too-short password the requirement message shows and Save stays disabled.
        assertFalse(awaitText(activity, "Save password").isEnabled)
        // The old password still signs in, since nothing was saved.
        assertEquals("completed", signIn("+79990003344", "old-secret"))
    }

    @Test
    fun anUnknownContactIsRejectedWithTheServersReasonAsTitleAndMessage() {
        // No account is created, so the phone typed next is unknown to the server.
        val activity = open()

        askForCode(activity, "+79990005566")

        awaitText(activity, "Client not found")
        awaitText(activity, "Check the phone or e-mail")
        // The server's reason appears as title and message, while the contact form's Get code
        // button stays shown.
        assertTrue(texts(activity).contains("Get code"))
    }

    @Test
    fun aCaptchaTheServerAsksForIsSolvedInItsWebPageAndTheCodeStepFollows() {
        server.accounts.create("+79990007788", "old-secret")
        // With captchaRequired set, the server asks for a captcha on the code request. The
        // ContentArea setting gives the path the page is loaded from.
        server.area<PasswordRecoveryArea>().captchaRequired = true
        server.area<ContentArea>().put("Content.Setting", "captchaV2.frameUrl", mapOf("value" to "/captcha/frame"))
        val activity = open()

        askForCode(activity, "+79990007788")
        // The page stays hidden behind the loader until it reports itself loaded.
        val deadline = System.currentTimeMillis() + 20_000
        var page: WebView? = null
        // Polls every view the fixture sees, including hidden ones, idling the main looper, until
        // a WebView's last loaded URL contains the frame path.
        while (page == null && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            page = fixture.allViews().filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl?.contains("/captcha/frame") == true }
            if (page == null) Thread.sleep(50)
        }
        // Takes the object registered on the page under the androidProcessCallback name. The next
        // step calls its method by reflection, with isAccessible set so that the call also works
        // when the method is not publicly reachable.
        val bridge = shadowOf(page ?: throw AssertionError("no captcha page; texts: ${texts(activity)}"))
            .getJavascriptInterface("androidProcessCallback")
        bridge.javaClass.getMethod("webToApplicationMessage", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"type":"CAPTCHA_RESOLVED","data":{"captcha":{"token":"solved"}}}""")

        awaitText(activity, "Enter the code sent to your phone")
        // A code stored for the number shows the server accepted the captcha token and sent the
        // code.
        assertTrue(server.area<PasswordRecoveryArea>().codeOf("+79990007788") != null)
    }
}
