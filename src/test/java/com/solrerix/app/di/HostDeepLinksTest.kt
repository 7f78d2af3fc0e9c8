/*
 * Checks how the host graph's deep-link payload factory turns an alias into a screen payload,
 * against a StubServer started for each test and with the config loaded first. Every call passes
 * the alias, no extra parameters and one fixed link. The helper blocks for at most 20 seconds on
 * the returned single and unwraps it to a payload or null. A null from the factory itself, rather
 * than an empty result, is how an alias that is unknown or lacks its id is reported.
 */
package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentType
import com.meldalor.signin.api.ui.data.SignInPayload
import com.solrerix.app.AppTestRunner
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stub.server.ContentArea
import stub.server.StubServer
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * The deep-link aliases of the main host's intent handler (`?deepLink=` on the site's links), as the
 * host graph resolves them, on the stand-in backend: the alias is a link name or a JSON object with
 * the name and its ids.
 */
@RunWith(AppTestRunner::class)
class HostDeepLinksTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set as the component is built, before any graph is used, so the requests
     * these tests trigger reach this test's server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val link = Uri.parse("https://meldalor.example/?deepLink=x")

    @Before
    fun setUp() {
        // The config load must finish before any alias is resolved; the 20-second timeout makes a
        // hung load fail the test instead of stalling it.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun tearDown() {
        server.close()
    }

    /**
     * There are two kinds of null here: the factory returns null for an alias it does not handle,
     * and the single's optional result can be empty. Both end as null, so callers cast only where
     * they expect a payload.
     */
    private fun resolve(deepLink: String): BaseScreenPayload? =
        component.navigatorHostGraph().deepLinkPayloads().invoke(deepLink, emptyMap(), link)
            ?.timeout(20, TimeUnit.SECONDS)?.blockingGet()?.toNullable()

    @Test
    fun anEventLinkOpensTheLineOfItsTournamentFromTheEventServer() {
        // The cast throws if the factory answers with another payload type, which fails the test
        // as surely as a wrong field would.
        val line = resolve("""{"name":"sport_event","eventId":"1001"}""") as LinePayload

        assertEquals(LineType.LIVE, line.lineType)
        assertEquals(101, line.tournamentId)
        // The tournament id and the live type come from the server's answer, and the log entry
        // shows that the event was actually fetched.
        assertTrue(server.log.any { it.startsWith("GET /events/event") })
    }

    @Test
    fun aRestoreLinkWithASportAliasOpensTheLineOfThatSport() {
        server.area<ContentArea>().put("Content.SportPage", "football", mapOf("sportId" to 1, "name" to "Football"))
        // The sport content has to be refreshed before the alias can be matched; blockingAwait
        // returns false after 10 seconds, and the assert turns that into a failure.
        assertTrue(component.applicationGraph.eventGraph.disciplineContentRepository().refreshInfo()
            .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS))

        // The alias is looked up off the main thread and answered on it.
        val payload = component.navigatorHostGraph().deepLinkPayloads()
            .invoke("""{"name":"sport_restore","sportAlias":"football"}""", emptyMap(), link)!!.test()
        val deadline = System.currentTimeMillis() + 20_000
        // A blocking wait on this thread would keep the main looper from running, so the looper is
        // advanced in 50 ms steps until a value arrives or 20 seconds pass.
        while (payload.valueCount() == 0 && System.currentTimeMillis() < deadline) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        // The sportId of 1 stored under the football alias ends up as the payload's disciplineId
        // of 1.
        assertEquals(1, (payload.values().single().toNullable() as LinePayload).disciplineId)
    }

    @Test
    fun aDepositLinkOfASignedOutClientGoesThroughSignInToTheDepositWithItsPaymentSystem() {
        val signIn = resolve("""{"name":"deposit","ps":"card"}""") as SignInPayload
        // The client is signed out, so the deposit payload is nested as the sign-in's redirect
        // target rather than returned directly.
        val payment = (signIn.redirectOnSuccess as SignInPayload.RedirectOnSuccess.Payload).payload as PaymentPayload

        assertEquals(PaymentType.DEPOSIT, payment.type)
        assertEquals("card", payment.depositPayload!!.defaultDepositPsIdent)
    }

    @Test
    fun aLinkWithoutItsRequiredIdOrOfAnUnknownNameResolvesToNothing() {
        // Nothing, so the intent handler falls back to the link's path.
        assertNull(component.navigatorHostGraph().deepLinkPayloads().invoke("""{"name":"sport_event"}""", emptyMap(), link))
        // This alias is plain text rather than JSON and names no known link.
        assertNull(component.navigatorHostGraph().deepLinkPayloads().invoke("no_such_link", emptyMap(), link))
    }
}
