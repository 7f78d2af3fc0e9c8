/*
 * Drives BonusesV2Graph's coroutine use cases and its bonus details delegate against a StubServer,
 * after a setUp that signs in: config, load balancer readiness, account, credentials, then a
 * session through UpdateSessionUC. Results come back as FResult values and Some/None. Reward and
 * banner lists are read from flows with first(), after an update use case has loaded them from the
 * server. The banners test also calls signedIn to pass the session to the profile and loyalty
 * parts. The details test runs the Robolectric main looper itself while it waits for the collected
 * states.
 */
package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.dispatchers.DispatchersProvider
import com.solrerix.domain.bonuses.model.BonusActivationResult
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UsePromoCodeResult
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.BonusDetailsState
import com.solrerix.ui.bonuses.widget.main.RewardButtonState
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import android.os.Looper
import java.util.Collections
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.BonusesArea
import stub.server.LoyaltyArea
import stub.server.StubServer
import stub.server.accounts
import com.solrerix.app.AppTestRunner

/**
 * The bonuses screen V2's use cases as BonusesV2Graph (made by ApplicationGraph) wires them on BonusesGraph's data source,
 * signed in at the stand-in backend: the rewards of the client (free bets, bonuses) after an
 * update, soonest expiry first, and a promo code's activation, accepted once (its free bet joins
 * the rewards) and then refused; a bonus's activation, opening its loyalty promo's progress page or
 * setting it for wagering; the bonus banners, a loyalty promo's banner for a bonus in wagering and
 * templates for the others; the bonus details dialog's delegate showing a bonus and activating it.
 */
@RunWith(AppTestRunner::class)
class BonusesV2GraphTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val holder = component.applicationGraph.loadBalancerHolderProvider.get()
    private val graph = component.applicationGraph.bonusesV2Graph
    /**
     * Source of the session info and fsid that signedIn and the activation URL check use.
     */
    private val watcher = component.applicationGraph.sessionWatcherProvider.get()
    private lateinit var account: stub.server.Accounts.Account

    /** Tells the profile and the loyalty controller about the session, as the app does after sign-in. */
    private fun signedIn() {
        // Runs in this order: the profile gets the current session info, the loyalty versions are
        // fetched at once, then tracking is switched on.
        val loyaltyGraph = component.applicationGraph.loyaltyGraph
        component.applicationGraph.profileGraph.profileConsumerProvider.get().acceptSessionInfo(watcher.sessionInfo)
        // blockingGet waits for the versions request to finish before tracking is enabled.
        loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()
        loyaltyGraph.loyaltyControllerProvider.get().acceptTrackingEnabled(true)
    }

    @Before
    fun setUp() {
        // The config load throws after 20 seconds; holder readiness that takes over 10 seconds
        // fails the assertion.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        account = server.accounts.create("lea@example.com", "pw-3")
        // Signed in, as the login process and the coordinator hand the session over.
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // Any result but Success stops setUp here.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun tearDown() {
        // Stops the holder before its server is closed.
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun rewardsOfTheClientAfterAnUpdateSoonestExpiryFirst() = runBlocking {
        val state = server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport")
        state.freeBets += BonusesArea.FreeBet("fb1", "active", "free_bet", 1500, expireTime = 1_800_000_000L)
        // fb2 is used, so it is listed but not active.
        state.freeBets += BonusesArea.FreeBet("fb2", "used", "free_bet", 700, expireTime = 1_700_000_000L, usedTime = 1_690_000_000L)

        // Before any update, the rewards flow emits an empty list.
        assertEquals(emptyList<Reward>(), graph.getRewardsUCProvider.get()().first())
        assertEquals(FResult.Success(Unit), graph.updateRewardsUCProvider.get()("en"))

        val rewards = graph.getRewardsUCProvider.get()().first()
        // The used fb2 stays in the list and sorts ahead of fb1 by expiry; b1 expires last.
        assertEquals(listOf("fb2", "fb1", "b1"), rewards.map { it.id })
        assertEquals(listOf(false, true, true), rewards.map { it.isActive })
        // The lookup returns the same reward the list holds, wrapped in Some; an unknown id gives
        // None.
        assertEquals(Some(rewards[1]), graph.findRewardByIDUCProvider.get()("fb1"))
        assertEquals(None, graph.findRewardByIDUCProvider.get()("nope"))
    }

    @Test
    fun anUpdateThatCannotReachTheServerThrowsAndKeepsTheLastRewards() = runBlocking {
        server.area<BonusesArea>().state(account.clientId).freeBets +=
            BonusesArea.FreeBet("fb1", "active", "free_bet", 1500, expireTime = 1_800_000_000L)
        // A first, successful update leaves fb1 as the last known rewards.
        assertEquals(FResult.Success(Unit), graph.updateRewardsUCProvider.get()("en"))

        // Once the server is closed, the next update cannot reach it.
        server.close()
        // The screen's view model turns this exception into its error state.
        val failure = runCatching { graph.updateRewardsUCProvider.get()("en") }.exceptionOrNull()

        assertTrue("no failure", failure != null)
        // The failed update leaves the stored rewards unchanged.
        assertEquals(listOf("fb1"), graph.getRewardsUCProvider.get()().first().map { it.id })
    }

    @Test
    fun aPromoCodeIsAcceptedOnceItsFreeBetJoinsTheRewardsThenItIsRefused() = runBlocking {
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        val activate = graph.activatePromoCodeUCProvider.get()

        // Success(None) means accepted, with no refusal reason.
        assertEquals(FResult.Success(None), activate("GIFT5"))
        // An update is run so that the granted free bet is loaded before the rewards are read.
        graph.updateRewardsUCProvider.get()("en")
        // single() fails if anything other than the one granted free bet is present.
        val freeBet = graph.getRewardsUCProvider.get()().first().single() as Reward.FreeBet
        assertEquals(0, 5.toBigDecimal().compareTo(freeBet.value))

        // The server's logic codes: 31 is a code this client already used, 30 one the server does not know.
        assertEquals(FResult.Success(Some(UsePromoCodeResult.CANNOT_USE_PROMO_CODE)), activate("GIFT5"))
        // An unknown code comes back as an Error carrying the server's code and message.
        assertEquals(FResult.Error(IError.ServerResponseError(22, "Unknown promo code")), activate("NOPE"))
    }

    @Test
    fun activatingABonusOpensItsPromosProgressPageOrSetsItForWagering() = runBlocking {
        // Promo summer has one frame whose clickUrl carries %fsid% and %theme% placeholders.
        server.area<LoyaltyArea>().promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer", listOf("account"), emptyList(),
            listOf(mapOf("kind" to "web", "url" to "https://promo.example/frame", "clickUrl" to "https://promo.example/summer?fsid=%fsid%&theme=%theme%")),
        )
        val state = server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, promoId = "summer")
        state.bonuses += BonusesArea.Bonus("b2", "active", 300, 1_900_000_000_000L)
        graph.updateRewardsUCProvider.get()("en")
        val activate = graph.activateBonusUCProvider.get()

        // The placeholders are filled with the session's fsid and the theme main, and that URL is
        // the activation result.
        assertEquals(FResult.Success(BonusActivationResult.Activated("https://promo.example/summer?fsid=${watcher.fsid}&theme=main")), activate("b1"))
        assertEquals(FResult.Success(BonusActivationResult.SetForWinback), activate("b2"))
        // The bonuses were loaded again after the activation.
        assertEquals(BonusStatus.IN_ORDER_FOR_WINBACK, (graph.findBonusByIDUCProvider.get()("b2") as Some).value.status)
        // A second activation of b2 is refused.
        assertTrue(activate("b2") is FResult.Error)
    }

    @Test
    fun bannersShowTheLoyaltyPromoOfABonusInWageringAndTemplatesOfTheOthers() = runBlocking {
        val loyalty = server.area<LoyaltyArea>()
        loyalty.promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer cashback", listOf("main"), welcomeFrames = emptyList(),
            progressFrames = listOf(mapOf("kind" to "wide", "url" to "https://banners.example/progress?promo=%promoId%", "params" to "", "clickUrl" to "https://promo.example/summer")),
        )
        // The client's progress in summer is joined and tagged with bonusId w1, which ties the
        // promo to the wagering bonus.
        loyalty.state(account.clientId).progresses["summer"] = loyalty.join(account.clientId, "summer") + ("bonusId" to "w1")
        val state = server.area<BonusesArea>().state(account.clientId)
        // Four statuses: winback_start w1 gets the promo banner, active a1 and
        // in_order_for_winback i1 get templates, and expired x1 gets no banner.
        state.bonuses += BonusesArea.Bonus("w1", "winback_start", 500, 1_900_000_000_000L, title = "Wager 500", promoId = "summer")
        state.bonuses += BonusesArea.Bonus("a1", "active", 300, 1_900_000_000_000L, title = "300 for sport", bgColor = "#00FF00")
        state.bonuses += BonusesArea.Bonus("i1", "in_order_for_winback", 200, 1_900_000_000_000L, title = "200 wagering", casino = true)
        state.bonuses += BonusesArea.Bonus("x1", "expired", 100, 1_700_000_000_000L, title = "Gone")
        // Makes the profile and loyalty controller aware of the session before the rewards are
        // loaded.
        signedIn()
        graph.updateRewardsUCProvider.get()("en")

        // Earlier emissions may lack the promo banner, so the flow is read until a list with a Url
        // banner arrives, failing after 10 seconds.
        val banners = withTimeout(10_000) { graph.getBannersUCProvider.get()().first { list -> list.any { it is BonusBanner.Url } } }

        val url = banners.first() as BonusBanner.Url
        assertEquals("w1", url.bonusId)
        // %promoId% in the frame URL is replaced by summer, and startsWith allows anything
        // appended after it.
        assertTrue(url.url, url.url.startsWith("https://banners.example/progress?promo=summer"))
        val templates = banners.drop(1).map { it as BonusBanner.Template }
        // The templates follow the Url banner in seeded order: a1 in AVAILABLE, then i1 in ACTIVE.
        assertEquals(listOf("a1" to BonusBanner.Group.AVAILABLE, "i1" to BonusBanner.Group.ACTIVE), templates.map { it.bonusId to it.group })
        // Only the available bonus can be activated, and only i1 is flagged as in order for
        // winback.
        assertEquals(listOf(true, false), templates.map { it.isActivateEnabled })
        assertEquals(listOf(false, true), templates.map { it.isInOrderForWinback })
    }

    @Test
    fun bonusDetailsShowTheBonusAndItsActivationOpensThePromosProgressPage() {
        server.area<LoyaltyArea>().promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer", listOf("account"), emptyList(),
            listOf(mapOf("kind" to "web", "url" to "https://promo.example/frame", "clickUrl" to "https://promo.example/summer")),
        )
        server.area<BonusesArea>().state(account.clientId).bonuses +=
            BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport", promoId = "summer")
        // Rewards are loaded first so that the bonus lookup and activation find b1.
        runBlocking { graph.updateRewardsUCProvider.get()("en") }
        val opened = Collections.synchronizedList(mutableListOf<BaseScreenPayload>())
        // Records each opened payload instead of navigating; the screen config builder is ignored.
        val router = object : IRouterV2 {
            override fun openScreen(payload: BaseScreenPayload, config: ScreenConfig.Builder.(ScreenConfig) -> Any?) { opened += payload }
        }
        // cleared is the scope both collectors run in, and it is cancelled at the end.
        val scopes = ViewModelScopes(DispatchersProvider())
        val delegate = graph.bonusDetailsVMDelegate(router, scopes)
        val states = Collections.synchronizedList(mutableListOf<BonusDetailsState>())
        val blocking = Collections.synchronizedList(mutableListOf<Boolean>())
        // The collectors start before openBonusDetails, so the Loading state is caught.
        scopes.cleared.launch { delegate.bonusDetailsState.collect { states += it } }
        scopes.cleared.launch { delegate.blockingDialogEvent.collect { blocking += it } }
        // Polls for up to 10 seconds, idling the Robolectric main looper and sleeping 20 ms each
        // round, then asserts once more, printing the collected states and payloads on failure.
        fun waitFor(what: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!what() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue("states $states, opened $opened", what())
        }

        // The bonus is taken from the loaded data rather than built by hand.
        val bonus = runBlocking { (graph.findBonusByIDUCProvider.get()("b1") as Some).value }
        delegate.openBonusDetails(bonus)
        waitFor { states.size >= 2 }
        assertEquals(BonusDetailsState.Loading, states[0])
        val content = (states[1] as BonusDetailsState.Content).bonusInfo
        // An active bonus shows its activate button.
        assertTrue(content.toString(), content.activateButtonState is RewardButtonState.Shown)

        delegate.onActivateBonusClicked("b1")
        // Waits for both the opened page and two blocking-dialog events.
        waitFor { opened.isNotEmpty() && blocking.size == 2 }
        // The blocking dialog is shown during the activation and hidden after it.
        assertEquals(listOf(true, false), blocking)
        // The opened page is a WebPayload on the promo's clickUrl.
        assertTrue((opened.single() as WebPayload).url.startsWith("https://promo.example/summer"))

        // A bonus the client does not have shows the error state.
        delegate.onActivateBonusClicked("nope")
        waitFor { states.last() is BonusDetailsState.Error }
        // Cancelling the scope ends both collectors.
        scopes.cleared.cancel()
    }
}
