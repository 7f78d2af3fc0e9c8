/*
 * Checks the paged bets history that HistoryGraph builds, with a freshly signed-in client whose
 * coupons are placed and settled through the StubServer's HistoryArea. Each test places coupons
 * first, then reads the repository from the graph and loads pages, filters or updates against what
 * the server now holds. The next-page and update calls take the state a first-page load returned,
 * so a first page must always be loaded before them. Every state is unwrapped with state(), so a
 * failed load fails the test at the cast.
 */
package com.meldalor.history

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.solrerix.app.di.HistoryGraph
import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.bets.api.domain.data.BetTypeFilter
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.meldalor.coupon.api.domain.data.CouponType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import stub.server.HistoryArea
import stub.server.LineArea

/** The bets history (new history API) as HistoryGraph wires it, signed in at the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BettingHistoryTest {

    /**
     * JUnit makes a new instance for each test method, so each test starts its own server, load
     * balancer and signed-in session here, and tearDown closes them.
     */
    private val fixture = SignedInFixture()
    /**
     * Every dependency is passed as a lambda, so the graph reads the fixture's parts only when a
     * provider first needs them. fixture.stub { null } is a proxy that answers null to every call,
     * and features() switches the new bets history API on by default.
     */
    private val graph = HistoryGraph(
        { fixture.app }, { fixture.http() }, { com.google.gson.GsonBuilder() }, { fixture.holder }, { fixture.proxy },
        { fixture.clock }, { fixture.deviceInfo },
        { fixture.stub { null } }, { fixture.session.watcher }, { fixture.features() }, { fixture.localeManager },
        { ApplicationLifecycleOwner() }, { fixture.schedulers }, { PaperCacheFactory(fixture.clock) },
    )
    /**
     * The server is already started by the fixture's own field initializer, so the area can be
     * looked up here once for all helpers.
     */
    private val area = fixture.server.area<HistoryArea>()

    @After
    fun tearDown() = fixture.close()

    /**
     * Odd indices place a single with one bet and even indices a combo with both bets. The stake
     * is 1_000 times the index, and coupons are returned in placing order. For example, count = 3
     * gives a single staking 1_000 on event 101, then a combo staking 2_000 on events 102 and 202,
     * then a single staking 3_000 on event 103.
     */
    private fun place(clientId: Long, count: Int, betTypeName: String = "sport") = (1..count).map {
        area.place(clientId, if (it % 2 == 0) "combo" else "single", 1_000L * it,
            listOf(HistoryArea.Bet(100L + it, "Home $it - Away $it", "1", 1.5), HistoryArea.Bet(200L + it, "Left - Right", "X", 2.0)).take(if (it % 2 == 0) 2 else 1),
            betTypeName = betTypeName)
    }

    /**
     * A FallibleInstance.Error fails the test here with a ClassCastException instead of an
     * assertion message.
     */
    private fun FallibleInstance<BettingHistoryState>.state() = (this as FallibleInstance.Success).instance

    @Test
    fun firstPageThenTheNextOneAppendsOlderBetsUntilNoneRemain() {
        val account = fixture.signIn()
        // Five more coupons than a page holds means the first page is full and the next one must
        // add exactly five.
        val placed = place(account.clientId, HistoryArea.PAGE_SIZE + 5)
        // Only the oldest coupon is settled, so its status can only show up once the second page
        // is loaded.
        area.settle(account.clientId, placed[0].regId, "win")
        val repository = graph.bettingHistoryRepositoryProvider.get()

        // An empty filter list asks for all bet types.
        val first = repository.loadFirstBettingHistoryPage("en", emptyList()).blockingGet().state()
        assertEquals(HistoryArea.PAGE_SIZE, first.bets.size)
        assertTrue(first.hasMoreData)
        // Newest first: the last placed coupon heads the page.
        assertEquals(placed.last().regId, first.bets.first().couponId)
        val newest = first.bets.first() as BetHistory.BetHistoryNew.Sport
        assertEquals(CouponType.SINGLE, newest.couponType)
        assertEquals("Sports", newest.betTypeCaption)
        // The second bet on the page comes from the index just below the newest one, so it has the
        // other parity and is a two-bet combo, which maps to EXPRESS.
        val combo = first.bets[1] as BetHistory.BetHistoryNew.Sport
        assertEquals(CouponType.EXPRESS, combo.couponType)
        assertEquals(2, combo.betCount)
        // The bet types came with the first page; the filter offers the ones shown, in order.
        assertEquals(listOf("sport", "quickGame"), graph.getBetTypesUCProvider.get().invoke().blockingFirst().map { it.betTypeName })

        // The next page is appended to the previous state's bets, so the result holds every placed
        // coupon and not just the five older ones.
        val next = repository.loadNextBettingHistoryPage(emptyList(), first).blockingGet().state()
        assertEquals(placed.size, next.bets.size)
        assertFalse(next.hasMoreData)
        val oldest = next.bets.last()
        assertEquals(placed[0].regId, oldest.couponId)
        assertEquals(BetHistoryStatus.WIN, oldest.betStatus)
        assertTrue(oldest.isCalculated)
        // The oldest coupon staked 1_000 at odds 1.5; read in hundredths that is 10.0 × 1.5 =
        // 15.0.
        assertEquals(15.0, oldest.winSum, 0.001)
    }

    /** Posts a JSON body to the stand-in backend as the signed-in client, as the bet slip does. */
    private fun post(path: String, body: Map<String, Any?>): Map<*, *> {
        // The clientId and fsid are taken from the session that signIn opened, so post only works
        // after signIn.
        val watcher = fixture.session.watcher
        // With Map plus, the right-hand entries win, so a body key named clientId or fsid would be
        // replaced by the session's values.
        val json = fixture.gson.toJson(body + mapOf("clientId" to watcher.clientId, "fsid" to watcher.fsid))
        val request = Request.Builder().url("${fixture.server.baseUrl}$path").post(json.toRequestBody("application/json".toMediaType())).build()
        // A plain OkHttpClient is used, without the app's interceptors. Gson reads the reply into
        // a Map, so every JSON number arrives as a Double; that is why requestId is cast to Double
        // and then turned into a Long. A reply without a body throws at the !!.
        OkHttpClient().newCall(request).execute().use { return fixture.gson.fromJson(it.body!!.string(), Map::class.java) }
    }

    @Test
    fun aBetTheBetAreaAcceptedIsTheNewestBetOfTheHistory() {
        val account = fixture.signIn()
        // The account gets a saldo of 1_000.0, above the 100.0 stake posted below.
        account.saldo = 1_000.0
        place(account.clientId, 2)
        val event = fixture.server.area<LineArea>().events.first { !it.live }
        // The bet takes three calls in order: get a requestId, post the coupon under it, then ask
        // for the result with the same id to get the regId.
        val requestId = (post("coupon/betRequestId", emptyMap())["requestId"] as Double).toLong()
        post("coupon/bet", mapOf("requestId" to requestId, "coupon" to mapOf(
            "items" to listOf(mapOf("eventId" to event.id, "factor" to 921, "defaultValue" to event.quotes[0])), "stake" to 100.0)))
        val regId = (post("coupon/betResult", mapOf("requestId" to requestId))["coupon"] as Map<*, *>)["regId"] as String

        val first = graph.bettingHistoryRepositoryProvider.get().loadFirstBettingHistoryPage("en", emptyList()).blockingGet().state()

        // The count of 3 is the two coupons placed by the helper plus the one posted through the
        // bet calls.
        assertEquals(3, first.bets.size)
        val bet = first.bets.first() as BetHistory.BetHistoryNew.Sport
        assertEquals(regId, bet.couponId)
        assertEquals(100.0, bet.betSum, 0.001)
        assertEquals(event.quotes[0], bet.couponK, 0.001)
        // Nothing settles this coupon, so it stays REGISTERED.
        assertEquals(BetHistoryStatus.REGISTERED, bet.betStatus)
    }

    @Test
    fun aFilterKeepsItsBetTypeAndUnknownTypesAreNotSent() {
        val account = fixture.signIn()
        place(account.clientId, 3)
        // Three sport coupons come before two quickGame ones, five in all.
        val quick = place(account.clientId, 2, betTypeName = "quickGame")
        val repository = graph.bettingHistoryRepositoryProvider.get()

        val quickOnly = repository.loadFirstBettingHistoryPage("en", listOf(BetTypeFilter("quickGame", null))).blockingGet().state()
        // The page is newest first, so the quickGame coupons appear in the reverse of their
        // placing order.
        assertEquals(quick.map { it.regId }.reversed(), quickOnly.bets.map { it.couponId })
        assertTrue(quickOnly.bets.all { it is BetHistory.BetHistoryNew.QuickGame })

        // A type the dictionary does not know is left out of the request, so nothing is filtered.
        val unknown = repository.loadFirstBettingHistoryPage("en", listOf(BetTypeFilter("keno", null))).blockingGet().state()
        // 5 is every coupon of both types, which shows the unknown filter was dropped.
        assertEquals(5, unknown.bets.size)
    }

    @Test
    fun anUpdateReplacesAChangedBetInPlaceAndPutsANewOneFirst() {
        val account = fixture.signIn()
        val placed = place(account.clientId, 3)
        val repository = graph.bettingHistoryRepositoryProvider.get()
        val first = repository.loadFirstBettingHistoryPage("en", emptyList()).blockingGet().state()

        area.settle(account.clientId, placed[1].regId, "lose")
        val added = place(account.clientId, 1).single()
        // The update starts from the first page's state and merges in the coupons that changed or
        // were added since then.
        val updated = repository.updateBettingHistory(emptyList(), first).blockingGet().state()

        // The new coupon goes in front, and the ones already listed keep their places.
        assertEquals(listOf(added.regId) + first.bets.map { it.couponId }, updated.bets.map { it.couponId })
        // The first page was placed[2], placed[1], placed[0]. After one coupon is put in front,
        // placed[1] sits at index 2, which is the coupon settled as lost.
        assertEquals(BetHistoryStatus.LOSE, updated.bets[2].betStatus)
        // The update keeps the sequenceId of the state it was given.
        assertEquals(first.sequenceId, updated.sequenceId)
    }

    @Test
    fun anUpdatedBetOlderThanTheListedOnesGoesLast() {
        val account = fixture.signIn()
        // This coupon is placed before the others with regTime = 1_000, so the helper's coupons
        // come after it.
        val old = area.place(account.clientId, "single", 1_000L, listOf(HistoryArea.Bet(101L, "Home - Away", "1", 1.5)), regTime = 1_000L)
        // A full page of later coupons leaves the old one off the first page.
        place(account.clientId, HistoryArea.PAGE_SIZE)
        val repository = graph.bettingHistoryRepositoryProvider.get()
        val first = repository.loadFirstBettingHistoryPage("en", emptyList()).blockingGet().state()

        area.settle(account.clientId, old.regId, "lose")
        val updated = repository.updateBettingHistory(emptyList(), first).blockingGet().state()

        // The settled coupon was not on the page, so the update adds it after the listed bets
        // instead of putting it first.
        assertEquals(first.bets.map { it.couponId } + old.regId, updated.bets.map { it.couponId })
    }
}
