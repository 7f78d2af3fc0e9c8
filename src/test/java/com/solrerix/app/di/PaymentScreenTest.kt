/*
 * Opens the payments screen through the app router for withdrawal and deposit payloads, using
 * PaymentPagesFixture for the server, sign-in and host activity. Each test first seeds two
 * withdrawal systems and signs in, then opens the screen in a fresh host. It polls the main looper
 * until the expected child of the screen's PaymentFragment has a view or content, and finishes the
 * host at the end. The deposit test types an amount and submits it, then compares the single
 * payment the server's PaymentSdkApi area recorded with the URL the web page loaded.
 */
package com.solrerix.app.di

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment
import com.meldalor.payments.impl.fon.ui.widget.PaymentFacilitiesWidget
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableMonetaryInputAreaLayout
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.PaymentPagesFixture.HostActivity
import java.math.BigDecimal
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.PaymentSdkApi
import stub.server.TicketsArea

/**
 * The payments screen as the router opens it for a PaymentPayload (PaymentScreen, modal; PaymentFragment
 * injected as PaymentModule makes it): its view model opens the payload's page as the screen's child, here
 * the withdrawal page listing the stand-in backend's withdrawal systems, or the deposit page, whose form
 * sends a typed amount to the backend and goes on to the payment it opened.
 */
@RunWith(AppTestRunner::class)
class PaymentScreenTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own fixture, server and
     * component.
     */
    private val fixture = PaymentPagesFixture()
    private val server = fixture.server

    @After
    fun stop() = fixture.close()

    private fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }

    private fun signIn() {
        // Two systems are seeded before sign-in; only card_out carries psIdent "visa_mc", the
        // identifier the withdrawal payloads name.
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "sbp_out", "name" to "Faster payments", "form" to mapOf("action" to "api/v3/ps/sbp_out/submit", "fields" to emptyList<Any>())),
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc", "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to emptyList<Any>())),
        )
        fixture.signIn("payment-screen@example.com", "pw-7")
    }

    /**
     * Each call launches a new host activity with a bound navigator and asks its activity graph's
     * router to open the screen for the payload.
     */
    private fun open(payload: PaymentPayload): HostActivity {
        val host = fixture.host()
        ActivityGraph.of(host).routerProvider().get().openScreen(payload)
        return host
    }

    /**
     * Returns the first direct child of type T under the first PaymentFragment in the tree, or
     * null while either is missing.
     */
    private inline fun <reified T : Fragment> HostActivity.page(): T? = all(supportFragmentManager.fragments)
        .filterIsInstance<PaymentFragment>().firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull()

    @Test
    @Config(application = BettingApplication::class)
    fun `the screen opened for a withdrawal shows the withdrawal page with the backend's systems`() {
        signIn()
        val host = open(PaymentPayload.withdrawal("visa_mc"))

        // Helpers are local functions so every polling round reads the current fragment tree and
        // views.
        fun fragments() = all(host.supportFragmentManager.fragments)
        fun page() = host.page<WithdrawalFragment>()
        // Collects the text of every TextView inside any PaymentFacilitiesWidget on the withdrawal
        // page; the result is empty until the page has a view.
        fun listed() = page()?.view?.let(fixture::views).orEmpty().filterIsInstance<PaymentFacilitiesWidget>()
            .flatMap { fixture.views(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        fixture.idleUntil({ fragments() to listed() }) {
            // startsWith accepts a label that carries extra text after the system's name; both
            // names must appear for the wait to end.
            listOf("Faster payments", "Bank card").all { name -> listed().any { it.startsWith(name) } }
        }
        host.finish()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `a web form step the page raises on its router opens in the screen`() {
        signIn()
        val host = open(PaymentPayload.withdrawal("visa_mc"))
        // The withdrawal page needs a view before its inner router is used; the !! below depends
        // on this wait.
        fixture.idleUntil({ host.page<WithdrawalFragment>() }) { host.page<WithdrawalFragment>()?.view != null }

        val url = "https://pay.example.com/card_out/pay?rid=rid-3"
        // Raising a FormPage event on the page's router stands for the form step; the test then
        // expects the screen to open its web page child with the URL.
        host.page<WithdrawalFragment>()!!.innerRouter
            .acceptRoutingEvent(PaymentRoutingEvent.WebPageRedirect.FormPage("card_out", "rid-3", url, false))
        fixture.idleUntil({ host.page<PaymentWebPageFragment>() }) {
            // Done when a WebView in the web page child reports this URL as last loaded.
            host.page<PaymentWebPageFragment>()?.view?.let(fixture::views).orEmpty().filterIsInstance<android.webkit.WebView>()
                .any { shadowOf(it).lastLoadedUrl == url }
        }
        host.finish()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the screen opened for a deposit shows the deposit page`() {
        signIn()
        val host = open(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.header))
        // The deposit test only waits for the deposit page under PaymentFragment to have a view.
        fixture.idleUntil({ all(host.supportFragmentManager.fragments) }) { host.page<DepositFragment>()?.view != null }
        host.finish()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `a typed deposit is sent and, with the SDK not started yet, its payment's web form opens on the SDK server the screen found`() {
        signIn()
        val host = open(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.header))
        // The first monetary input area in the deposit page, or null until the page has rendered
        // one.
        fun field() = host.page<DepositFragment>()?.view?.let(fixture::views).orEmpty()
            .filterIsInstance<SubmittableMonetaryInputAreaLayout>().firstOrNull()
        fixture.idleUntil({ all(host.supportFragmentManager.fragments) }) { field() != null }
        field()!!.requireEditText().setText("500")
        // Typing "500" is followed by a wait for the submit button to become enabled, since it is
        // clicked next.
        fixture.idleUntil({ field()!!.requireButton().isEnabled }) { field()!!.requireButton().isEnabled }
        field()!!.requireButton().performClick()

        // The backend opened the payment at the SDK's backend; the screen's endpoint check found the SDK
        // server on the host the config names, and the web form's address is kept on it.
        fun loaded() = host.page<PaymentWebPageFragment>()?.view?.let(fixture::views).orEmpty()
            .filterIsInstance<android.webkit.WebView>().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
        // The failure message pairs the server's request log with whatever URL has loaded so far.
        fixture.idleUntil({ server.log to loaded() }) { loaded() != null }
        // single() fails unless the server recorded exactly one payment, the one opened by the
        // click.
        val payment = server.area<PaymentSdkApi>().payments.values.single()
        // The recorded amount must equal 500 as typed, and the initialisation key must be the
        // server's merchant key.
        assertEquals(BigDecimal("500"), payment.amount)
        assertEquals(PaymentSdkApi.MERCHANT_KEY, payment.initializationKey)
        // The expected address is the server's base URL followed directly by pcapi/widget and the
        // payment's id, with no separator added between them.
        assertEquals("${server.baseUrl}pcapi/widget?paymentId=${payment.paymentId}", loaded())
        // Finishing the host ends the activity before the fixture closes the server.
        host.finish()
    }
}
