/*
 * Exercises BonusesGraph's repository and use cases end to end against a StubServer whose
 * BonusesArea and LoyaltyArea state each test seeds before calling. setUp must run in order: load
 * the config, wait for the load balancer holder to be ready, create an account, save its
 * credentials, then open a server session and hand it to UpdateSessionUC, so every later request
 * is signed in. Tests read results with blockingGet and unwrap FallibleInstance. Some tests also
 * check what the server recorded, such as offerRequests. tearDown stops the holder's updates and
 * closes the server.
 */
package com.solrerix.app.di

import android.app.Application
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.solrerix.domain.bonuses.model.BonusActivationInfo
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UseBonusStatus
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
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
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The bonuses data as BonusesGraph (made by ApplicationGraph) wires it (repository, free-bet and free-spin use cases), signed in at the stand-in backend. */
@RunWith(AppTestRunner::class)
class BonusesGraphTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Started while the instance is built, and JUnit makes a new instance for each test, so every
     * test gets its own server and account; tearDown closes it again.
     */
    private val server = StubServer().start()
    /**
     * Points the backend at the stub server's base URL before any graph is asked for a request;
     * the holder and graph below are taken after this.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val holder = component.applicationGraph.loadBalancerHolderProvider.get()
    private val graph = component.applicationGraph.bonusesGraph
    /**
     * Set in setUp; its clientId keys the server-side state each test seeds.
     */
    private lateinit var account: stub.server.Accounts.Account

    @Before
    fun setUp() {
        // The config is loaded before the load balancer starts; a load slower than 20 seconds
        // throws a TimeoutException and fails setUp.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait with a timeout returns false instead of throwing when readiness takes over
        // 10 seconds, which is why it is wrapped in assertTrue.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        account = server.accounts.create("mia@example.com", "pw-2")
        // Signed in, as the login process and the coordinator hand the session over.
        val session = component.applicationGraph.sessionControllerProvider.get()
        // Credentials are stored first, then the server opens a session, whose client id and fsid
        // UpdateSessionUC installs; any result but Success stops the test here.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun tearDown() {
        // Stops the holder's updates before the server they query is closed.
        holder.stopUpdating()
        server.close()
    }

    /**
     * Looked up again on every read, so it always comes from this test's server.
     */
    private val bonuses get() = server.area<BonusesArea>()

    /**
     * Builds the details map of a bonus-kind offer; bonusId links it to the bonus with that id,
     * and bonusSum and minDepositSum are the amounts the tests compare.
     */
    private fun bonusOffer(bonusId: String, text: String, bonusSum: Long, minDeposit: Long) = mapOf(
        "bonusId" to bonusId, "bonusSum" to bonusSum, "minDepositSum" to minDeposit, "offerText" to text,
        "offerSubTitle" to "On your next deposit", "expireTime" to 1_900_000_000_000L,
    )

    @Test
    fun bonusesListFromTheBackendWithTheirOffers() {
        // The state is looked up by client id, so only this account's bonuses and offers are
        // seeded.
        val state = bonuses.state(account.clientId)
        state.bonuses += BonusesArea.Bonus(
            "b1", "active", 500, 1_900_000_000_000L, title = "500 for sport", iconUrl = "/img/b1.png",
            bgColor = "#FF0000", description = "Wager it five times", rulesUrl = "https://rules.example/b1",
        )
        // b2 gives the negative cases: an unparsable colour, no title or rules URL, casino instead
        // of sport, and no offer pointing at it.
        state.bonuses += BonusesArea.Bonus("b2", "expired", 300, 1_700_000_000_000L, bgColor = "not a colour", casino = true, sport = false)
        // Version 1 of offer o1; its bonusId b1 is what ties it to the first bonus.
        state.offers += BonusesArea.Offer("o1", "bonus", 1, bonusOffer("b1", "Deposit bonus", 500, 1000))

        val result = graph.bonusesRepositoryProvider.get().getBonuses("en").blockingGet()

        // The cast throws ClassCastException on an Error result, which fails the test.
        val list = (result as FallibleInstance.Success).instance
        // The list keeps the order in which the bonuses were seeded.
        assertEquals(listOf("b1", "b2"), list.map { it.id })
        val (first, second) = list
        assertEquals(BonusStatus.ACTIVE, first.status)
        assertTrue(first.isSport && !first.isCasino && first.isActive)
        // compareTo rather than equals, because BigDecimal.equals also compares scale, so 500
        // would not equal 500.00.
        assertEquals(0, BigDecimal(500).compareTo(first.value))
        assertEquals("500 for sport", first.title)
        // The show settings' relative icon is joined to the static host without a double slash.
        assertEquals("${server.baseUrl}static/img/b1.png", first.imgUrl)
        assertEquals("Wager it five times", first.fullDescription)
        // The hex string #FF0000 parses to Color.RED.
        assertEquals(Color.RED, first.bannerSetting?.backgroundColor)
        val offer = first.offer!!
        assertEquals("Deposit bonus", offer.title)
        assertEquals(0, BigDecimal(1000).compareTo(offer.minDepositSum))
        // Empty texts read as absent, an unreadable colour leaves the banner without one, no offer is linked.
        assertEquals(BonusStatus.EXPIRED, second.status)
        assertEquals(null, second.title)
        assertEquals(null, second.fullRulesUrl)
        assertEquals(null, second.bannerSetting?.backgroundColor)
        assertEquals(null, second.offer)
        assertTrue(second.isCasino && !second.isActive)
    }

    @Test
    fun offersHeldAtTheirVersionKeepTheirDetailsAndDroppedOnesAreForgotten() {
        val state = bonuses.state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L)
        state.offers += BonusesArea.Offer("o1", "bonus", 1, bonusOffer("b1", "Deposit bonus", 500, 1000))
        state.offers += BonusesArea.Offer("o2", "promo", 1, mapOf("actionId" to "act-7", "actionPromoId" to "summer", "offerText" to "Summer"))
        val repository = graph.bonusesRepositoryProvider.get()
        // Each call sends a fresh getBonuses request, and offerRequests is indexed from 0 in the
        // order of these calls.
        fun offerOfB1() = ((repository.getBonuses("en").blockingGet() as FallibleInstance.Success).instance.single().offer)

        // Request 0 holds no versions, so the server sends o1 with its details.
        assertEquals("Deposit bonus", offerOfB1()?.title)
        // The second request holds both offers at their versions: the server sends no details, the cache fills them in.
        assertEquals("Deposit bonus", offerOfB1()?.title)
        // offerRequests[1] maps each offer id to the version the second request held; o2 is held
        // too, although it links to no bonus.
        assertEquals(mapOf("o1" to "1", "o2" to "1"), bonuses.offerRequests[1])

        // The list the server answers from is changed while holding the area's monitor.
        synchronized(bonuses) { state.offers.removeAll { it.id == "o2" } }
        // Raises o1 to a new version with bigger sums; the next request still holds version 1, so
        // the server sends the new details.
        bonuses.updateOffer(account.clientId, "o1", bonusOffer("b1", "Bigger deposit bonus", 700, 1000))
        // This is request 2, which brings o1 at its new version, read here as 700.
        assertEquals(0, BigDecimal(700).compareTo(offerOfB1()?.bonusSum))
        assertEquals("Bigger deposit bonus", offerOfB1()?.title)
        // The dropped offer is no longer asked about; the changed one is held at its new version.
        assertEquals(mapOf("o1" to "2"), bonuses.offerRequests[3])

        synchronized(bonuses) { state.offers.clear() }
        // Request 4 gets no offers back, so b1 has none.
        assertEquals(null, offerOfB1())
        // An empty answer clears the cache: the next request holds no versions.
        offerOfB1()
        // Request 5 is the one sent after the empty answer.
        assertEquals(emptyMap<String, String>(), bonuses.offerRequests[5])
    }

    @Test
    fun freeBetAndFreeSpinSumsCountOnlyTheUsableOnes() {
        val state = bonuses.state(account.clientId)
        // Only f1 and f2 count in the free-bet sum. The expected 25 matches 1500 + 500 read in
        // hundredths (20) plus the promo code's 5; used f4 and risk-free f3 stay out. f3's 2000
        // alone makes the risk-free sum of 20.
        state.freeBets += BonusesArea.FreeBet("f1", "active", "free_bet", 1500, 1_900_000_000)
        state.freeBets += BonusesArea.FreeBet("f2", "processing", "free_bet", 500, 1_900_000_000)
        state.freeBets += BonusesArea.FreeBet("f3", "active", "riskfree_bet", 2000, 1_900_000_000)
        state.freeBets += BonusesArea.FreeBet("f4", "used", "free_bet", 9900, 1_900_000_000, usedTime = 1_800_000_000)
        // Spins count only while not_transfered: s1 and s2 give 3 + 2 = 5, and s3's 7 stays out.
        state.freeSpins += BonusesArea.FreeSpin("s1", 3, 1_900_000_000_000L, "not_transfered")
        state.freeSpins += BonusesArea.FreeSpin("s2", 2, 1_900_000_000_000L, "not_transfered")
        state.freeSpins += BonusesArea.FreeSpin("s3", 7, 1_900_000_000_000L, "transfering")
        // A promo code's free bet counts with the client's own.
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        // errorCode 0 is the accepted case, after which the granted free bet is on the server for
        // the update below.
        assertEquals(0, component.applicationGraph.loyaltyGraph.promoCodesDataSourceProvider.get().usePromoCode("GIFT5").blockingGet().errorCode)
        val freeBets = graph.freeBetsUCProvider.get()
        val freeSpins = graph.freeSpinsUCProvider.get()

        // Both updates finish before any sum is read; blockingAwait rethrows a failure.
        freeBets.update("en").blockingAwait()
        freeSpins.update("en").blockingAwait()

        // The use cases keep what they got after telling the caller (doAfterSuccess): wait for the sums.
        freeBets.rxFreeBetsSum.filter { BigDecimal(25).compareTo(it) == 0 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Read only after the wait above, once the same update has stored it.
        assertEquals(0, BigDecimal(20).compareTo(freeBets.rxRiskFreeBetsSum.blockingFirst()))
        freeSpins.rxFreeSpinsSum.filter { it == 5 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Signed out, the host clears them.
        freeBets.clear()
        freeSpins.clear()
        // After clear, both streams emit zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(freeBets.rxFreeBetsSum.blockingFirst()))
        assertEquals(0, freeSpins.rxFreeSpinsSum.blockingFirst())
    }

    @Test
    fun activatingABonusStartsItsPromoOrItsWageringAndOnlyOnce() {
        val state = bonuses.state(account.clientId)
        // b1 carries a promo id and b2 does not, so the two take different activation paths.
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, promoId = "summer")
        state.bonuses += BonusesArea.Bonus("b2", "active", 300, 1_900_000_000_000L)
        val repository = graph.bonusesRepositoryProvider.get()

        val withPromo = repository.activateBonus("b1").blockingGet() as FallibleInstance.Success
        // A bonus with a promo id starts that promo: the result is IN_PROGRESS with the promo id,
        // and the loyalty state records a progress under it.
        assertEquals(BonusActivationInfo(UseBonusStatus.IN_PROGRESS, "summer"), withPromo.instance)
        assertTrue("summer" in server.area<LoyaltyArea>().state(account.clientId).progresses)
        val wagering = repository.activateBonus("b2").blockingGet() as FallibleInstance.Success
        // Without a promo, the bonus is set for winback and no promo id is returned.
        assertEquals(BonusActivationInfo(UseBonusStatus.SET_FOR_WINBACK, null), wagering.instance)
        // last() is b2, in seeded order, and its status has moved to IN_ORDER_FOR_WINBACK.
        assertEquals(BonusStatus.IN_ORDER_FOR_WINBACK,
            (repository.getBonuses("en").blockingGet() as FallibleInstance.Success).instance.last().status)

        // Activating the same bonus a second time returns an Error instead of repeating the
        // activation.
        assertTrue(repository.activateBonus("b2").blockingGet() is FallibleInstance.Error)
    }

    @Test
    fun allRewardsComeTogetherSoonestExpiryFirst() {
        val state = bonuses.state(account.clientId)
        // The expected order b1, s1, f1, b2 places f1's 1_800_000_000 between s1's
        // 1_750_000_000_000 and b2's 1_900_000_000_000, so free-bet times are compared scaled up
        // by 1000.
        state.freeBets += BonusesArea.FreeBet("f1", "active", "free_bet", 1500, 1_800_000_000)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_700_000_000_000L)
        state.freeSpins += BonusesArea.FreeSpin("s1", 3, 1_750_000_000_000L, "not_transfered")
        state.bonuses += BonusesArea.Bonus("b2", "active", 300, 1_900_000_000_000L)
        val allRewards = graph.allRewardsUCProvider.get()

        // A single update fills the combined stream that is read below.
        allRewards.updateAllRewards("en").blockingAwait()

        val rewards = (allRewards.rxAllRewards.blockingFirst() as FallibleInstance.Success).instance
        assertEquals(listOf("b1", "s1", "f1", "b2"), rewards.map { it.id })
        assertTrue(rewards[2] is Reward.FreeBet && rewards[1] is Reward.FreeSpin)
        // A bonus is found among them by id; a free bet's id finds no bonus.
        val bonusRewards = graph.bonusRewardsUCProvider.get()
        // findBonusById yields an optional, and toNullable turns a miss into null; b2's value of
        // 300 comes back as a BigDecimal.
        assertEquals(300L, bonusRewards.findBonusById("b2").blockingGet().toNullable()?.value?.toLong())
        // f1 is a reward id, but it belongs to a free bet, so the bonus lookup finds nothing.
        assertEquals(null, bonusRewards.findBonusById("f1").blockingGet().toNullable())
    }

    @Test
    fun aRefusedPromoCodeSaysWhyInTheServersWordsOnlyForCode31() {
        // Registers GIFT5 on the loyalty area as a free bet worth 5; no other code is known there.
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        val repository = graph.bonusesRepositoryProvider.get()
        // Expects an Error result and renders its UI text with the application context.
        fun message(code: String) =
            ((repository.activatePromoCode(code).blockingGet() as FallibleInstance.Error).errorData.getUiDescription(app))

        // The first use succeeds and uses up the code for this client.
        assertTrue(repository.activatePromoCode("GIFT5").blockingGet() is FallibleInstance.Success)
        // A second use is logic error 31, which the server explains; an unknown code (30) gets the app's own text.
        assertEquals("Promo code already activated", message("GIFT5"))
        assertEquals(app.getString(com.meldalor.R.string.err_unknown), message("NOPE"))
    }
}
