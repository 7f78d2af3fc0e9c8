/*
 * Signs a server-side account in and checks the loyalty graph's output from start to finish. setUp
 * loads config and starts the load balancer holder, and tearDown stops the holder before closing
 * the server. The test seeds a promo with welcome and progress frames plus a promo code, joins the
 * account to the promo, opens a session, hands the session to the profile, requests versions and
 * enables tracking. Only after all of this does it wait on the controller's entity stream. It ends
 * by using the code twice.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.LoyaltyArea
import stub.server.StubServer
import stub.server.accounts
import com.solrerix.app.AppTestRunner
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The loyalty controller and the promo-code data source as LoyaltyGraph (made by ApplicationGraph) wires them, signed in at the stand-in backend. */
@RunWith(AppTestRunner::class)
class LoyaltyGraphTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val holder = component.applicationGraph.loadBalancerHolderProvider.get()
    private val session = component.applicationGraph.sessionControllerProvider.get()
    private val profile = component.applicationGraph.profileGraph
    private val graph = component.applicationGraph.loyaltyGraph

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Setup fails unless the holder reports ready within 10 seconds.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun afterSignInLoyaltyEntitiesLoadAndAPromoCodeIsActivatedOnce() {
        val loyalty = server.area<LoyaltyArea>()
        loyalty.promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer cashback", listOf("main"),
            welcomeFrames = listOf(mapOf("kind" to "wide", "url" to "https://banners.example/welcome", "params" to "")),
            progressFrames = listOf(mapOf("kind" to "wide", "url" to "https://banners.example/progress?promo=%promoId%", "params" to "", "clickUrl" to "https://promo.example/summer")),
        )
        loyalty.promoCodes["HELLO100"] = mapOf("kind" to "freebet", "value" to 100.0)
        val account = server.accounts.create("lena@example.com", "pw-1")
        loyalty.join(account.clientId, "summer")
        // Signed in, as the login process and the coordinator hand the session over.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        // The server opens a session for the account. Its client id and fsid are then set through
        // UpdateSessionUC, which must return Success.
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        // The profile receives the session info the watcher now holds.
        profile.profileConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        // Versions are requested right away and awaited before the controller is obtained.
        graph.versionsRepositoryProvider.get().requestNow().blockingGet()
        val controller = graph.loyaltyControllerProvider.get()
        controller.acceptTrackingEnabled(true)

        // Empty emissions are skipped, and the test waits up to 10 seconds for the first non-empty
        // list.
        val entities = controller.loyaltyEntitiesStream.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        // A participant gets the progress frame: placeholders filled, the missing standard parameters added to the link.
        val banner = entities.single() as LoyaltyEntity.Banner
        assertEquals("summer", banner.promoId)
        assertEquals("Summer cashback", banner.caption)
        assertTrue(banner.url, banner.url.startsWith("https://banners.example/progress?promo=summer"))
        // The client id, fsid, locale, sysId and theme are appended as query parameters in that
        // order.
        assertEquals("https://promo.example/summer?clientId=${account.clientId}&fsid=${opened.fsid}&locale=en&sysId=4&theme=main", banner.clickUrl)

        val promoCodes = graph.promoCodesDataSourceProvider.get()
        // Error code 0 means the first use succeeded. The second use of the same code gets a logic
        // error marked as already used, and the account ends up with exactly one reward.
        assertEquals(0, promoCodes.usePromoCode("HELLO100").blockingGet().errorCode)
        val again = promoCodes.usePromoCode("HELLO100").blockingGet()
        assertEquals(LoyaltyArea.LOGIC_ERROR, again.errorCode)
        assertEquals(LoyaltyArea.LOGIC_ALREADY_USED, again.logicErrorCode)
        assertEquals(1, loyalty.state(account.clientId).rewards.size)
    }
}
