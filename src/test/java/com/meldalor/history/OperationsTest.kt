/*
 * Checks the account operations (the old history) and the parts that hang off them in
 * HistoryGraph, with a signed-in client. graph(betsHistoryApi) builds a new graph with the new
 * bets history API on or off. Most tests place one won coupon and one open coupon, then read
 * operation pages, the bet-type dictionary, coupon details, the link to the old site, or the bets
 * history built from operations. The last test needs no server: it feeds a hand-built operation to
 * GetOldBettingHistoryStateUC through a stub.
 */
package com.meldalor.history

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.operations.api.domain.data.HistoryBundle
import com.meldalor.operations.api.domain.usecase.IOperationsUC
import com.meldalor.operations.api.network.data.ComputationOperation
import com.solrerix.bets.impl.domain.uc.GetOldBettingHistoryStateUC
import io.reactivex.Observable
import com.solrerix.app.di.HistoryGraph
import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.bets.api.domain.data.BetHistoryStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.coupon.api.domain.data.CouponType
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.solrerix.ui.core.common.vo.IStringVO
import stub.server.HistoryArea
import stub.server.OperationsArea
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** The account operations (old history) as HistoryGraph wires them, signed in at the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class OperationsTest {

    private val fixture = SignedInFixture()
    /**
     * Every call builds a new graph, and only the feature set depends on the argument.
     */
    private fun graph(betsHistoryApi: Boolean) = HistoryGraph(
        { fixture.app }, { fixture.http() }, { com.google.gson.GsonBuilder() }, { fixture.holder }, { fixture.proxy },
        { fixture.clock }, { fixture.deviceInfo },
        { fixture.stub { null } }, { fixture.session.watcher }, { fixture.features(betsHistoryApi) }, { fixture.localeManager },
        { ApplicationLifecycleOwner() }, { fixture.schedulers }, { PaperCacheFactory(fixture.clock) },
    )
    /**
     * The area is read when the test instance is built, after the fixture has started the server.
     */
    private val area = fixture.server.area<HistoryArea>()

    @After
    fun tearDown() = fixture.close()

    /**
     * The won coupon stakes 1_000 at odds 2.5 and has the earlier regTime. The open coupon stakes
     * 2_000 at odds 3.0 and stays unsettled. Both are returned as the pair (won, open).
     */
    private fun placeTwoAndWinTheFirst(clientId: Long): Pair<HistoryArea.Coupon, HistoryArea.Coupon> {
        val won = area.place(clientId, "single", 1_000, listOf(HistoryArea.Bet(101, "Home - Away", "1", 2.5)), regTime = 1_000)
        val open = area.place(clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)
        area.settle(clientId, won.regId, "win")
        return won to open
    }

    @Test
    fun theOperationsListMergesEachCouponsOperationsUnderTheDictionarysNames() {
        val account = fixture.signIn()
        val (won, open) = placeTwoAndWinTheFirst(account.clientId)
        val operations = graph(betsHistoryApi = true).operationsUCProvider.get()

        assertTrue(operations.loadFirstOperationsPage("en").blockingGet() is FallibleInstance.Success)
        val bundle = operations.rxHistoryItem.blockingFirst()

        // One entry per coupon, newest change first; placing and settling the won coupon are one operation.
        assertEquals(listOf(won.regId, open.regId), bundle.mergedOperations.map { it.marker })
        val merged = bundle.mergedOperations.first()
        // The stake of 1_000 is read in hundredths and comes out as -10.0, negative because it is
        // money taken from the account.
        assertEquals(-10.0, merged.stake, 0.001)
        // The result is 10.0 × 2.5 = 25.0 for the won coupon.
        assertEquals(25.0, merged.result, 0.001)
        assertEquals(setOf(ComputationOperation.OperationType.BET_CALCULATED), merged.operationTypes)
        // The two atomic operations are the placing and the settling of the won coupon.
        assertEquals(2, merged.atomicOperations.size)
        assertTrue(merged.isOrdinaryBet)
        // One by one, the placing took the renamed name.
        assertEquals(listOf("Bet settled", "Bet accepted", "Bet accepted"), bundle.unmergedOperations.map { it.name })
        // After the first page the list is not yet marked complete, so rxCompleted only turns true
        // after the next page below.
        assertFalse(operations.rxCompleted.blockingFirst())

        // Nothing is older: the next page ends the list.
        assertTrue(operations.loadNextOperationsPage("en").blockingGet() is FallibleInstance.Success)
        // The next page finds nothing older, which marks the list complete.
        assertTrue(operations.rxCompleted.blockingFirst())
    }

    @Test
    fun aFirstPageLoadDroppedInFlightDoesNotBlockTheNextOne() {
        val account = fixture.signIn()
        placeTwoAndWinTheFirst(account.clientId)
        val operations = graph(betsHistoryApi = true).operationsUCProvider.get()

        // A retry or a language change disposes the load in flight.
        operations.loadFirstOperationsPage("en").subscribeOn(Schedulers.io()).subscribe().dispose()
        // The disposed load must not leave a flag or lock behind, so a new first-page load still
        // has to succeed.
        assertTrue(operations.loadFirstOperationsPage("en").blockingGet() is FallibleInstance.Success)
        // Two merged entries means both coupons are present, and the timeout keeps a stalled
        // stream from hanging the test.
        assertEquals(2, operations.rxHistoryItem.timeout(5, TimeUnit.SECONDS).blockingFirst().mergedOperations.size)
    }

    @Test
    fun theTicketsBetTypeUseCaseGivesTheServersDictionaryByOperationId() {
        fixture.signIn()
        // The dictionary is keyed by operation id and fetched once with blockingGet.
        val betTypes = graph(betsHistoryApi = true).betTypeUCProvider.get().requestBetTypes().blockingGet()

        // The server's dictionary has two entries, one for placing and one for settling.
        assertEquals(setOf(OperationsArea.PLACED, OperationsArea.SETTLED), betTypes.keys)
        assertEquals("Sports bets", betTypes.getValue(OperationsArea.PLACED).name)
        assertEquals(ComputationOperation.BetType.ORDINARY, betTypes.getValue(OperationsArea.SETTLED).betType)
    }

    @Test
    fun theOldSitesLinkIsAskedForOnceAndItsButtonShowsOnlyForOldAccountsTheCmsNames() {
        val account = fixture.signIn()
        val stored = mutableMapOf<String, Any>()
        val content = fixture.stub<IContentRepositoryRx> { if (it == "getPreparedEntryByAlias") ContentEntry("accountOperationsBizon", mapOf("value" to "Old history")) else null }
        // A RuntimeData over a plain map lets the test see what the agent stores. The content stub
        // answers only getPreparedEntryByAlias.
        val agent = graph(betsHistoryApi = true).bysonAgentProvider(fixture.profile.profileWatcherProvider, { content }, { RuntimeData(stored) }).get()

        // The link the server gives is its old-site address with the client's id added as a query
        // parameter.
        val link = "${OperationsArea.OLD_SITE}?clientId=${account.clientId}"
        assertEquals(link, (agent.getSiteUrl().blockingGet() as FallibleInstance.Success).instance)
        // The link is stored just after the answer reaches the caller (doAfterSuccess, on the request's thread).
        repeat(500) { if (stored.isEmpty()) Thread.sleep(10) }
        // The second call gets the same link. Together with the server log below, this shows it
        // came from storage and not from a second request.
        assertEquals(link, (agent.getSiteUrl().blockingGet() as FallibleInstance.Success).instance)
        // The server log must contain the old-account-link request only once for both calls.
        assertEquals(1, fixture.server.log.count { it.contains("by/getOldAccountLink") })
        // The stand-in's accounts are new ones (ids from 1,000,001): no button for them.
        assertFalse(agent.shouldShowBysonHistoryButton())
        // The button title is taken from the "value" field of the CMS entry.
        assertEquals(IStringVO.Plain("Old history"), agent.getBysonHistoryButtonTitle())
    }

    @Test
    fun aBetsDetailsComeFromItsCouponAndAnUnknownOneIsAnError() {
        val account = fixture.signIn()
        val (won, _) = placeTwoAndWinTheFirst(account.clientId)
        val details = graph(betsHistoryApi = true).getBetDetailsInfoUCProvider.get()

        // The regId identifies the coupon, and a sports coupon's details come back as
        // CouponDetails.Line.
        val line = (details(won.regId).blockingGet() as FallibleInstance.Success).instance as CouponDetails.Line
        // Sums arrive in hundredths.
        assertEquals(10.0, line.header.sum, 0.001)
        // The win sum is 10.0 × 2.5 = 25.0, read in hundredths like the stake.
        assertEquals(25.0, line.header.winSum!!, 0.001)
        assertEquals(CouponType.SINGLE, line.type)
        assertEquals(1, line.systemCount)
        assertEquals(listOf("Home - Away"), line.bets.map { it.eventName })
        // "1" matches no coupon of this client, so the use case returns an Error instead of
        // throwing.
        assertTrue(details("1").blockingGet() is FallibleInstance.Error)
    }

    @Test
    fun withoutTheBetsHistoryApiTheBetsHistoryComesFromTheOperations() {
        val account = fixture.signIn()
        val (won, open) = placeTwoAndWinTheFirst(account.clientId)
        // With the API off, the bets history must come from the operations list.
        val graph = graph(betsHistoryApi = false)

        val state = (graph.loadFirstBettingHistoryPageUCProvider.get().invoke("en", emptyList()).blockingGet() as FallibleInstance.Success).instance

        val bets = state.bets.map { it as BetHistory.BetHistoryOld }
        // The open coupon was placed later, so it comes first.
        assertEquals(listOf(open.regId, won.regId), bets.map { it.couponId })
        assertEquals(listOf(BetHistoryStatus.REGISTERED, BetHistoryStatus.WIN), bets.map { it.betStatus })
        // Only the settled coupon is calculated.
        assertEquals(listOf(false, true), bets.map { it.isCalculated })
    }

    @Test
    fun aSettledBetWhoseOperationAlsoCountsAsRegistrationShowsItsResult() {
        // The operation carries both BET_REGISTERED and BET_CALCULATED. The test checks that being
        // calculated wins out over being registered.
        val settled = ComputationOperation(
            id = "1", operationId = OperationsArea.SETTLED, marker = "77", saldoId = 1L, name = "Bet settled",
            operationTypes = setOf(ComputationOperation.OperationType.BET_REGISTERED, ComputationOperation.OperationType.BET_CALCULATED),
            betType = ComputationOperation.BetType.ORDINARY, zeroSumConsiderReturned = false, betTypeName = null,
            stake = -10.0, result = 25.0,
        )
        // Only the rxHistoryItem getter is answered, with one merged operation and the completed
        // flag set; every other call returns null.
        val operations = fixture.stub<IOperationsUC> { if (it == "getRxHistoryItem") Observable.just(HistoryBundle(listOf(settled), emptyList(), null, true)) else null }

        val bet = GetOldBettingHistoryStateUC(operations).invoke().blockingFirst().bets.single() as BetHistory.BetHistoryOld
        // The status is WIN even though the operation types also list BET_REGISTERED.
        assertEquals(BetHistoryStatus.WIN, bet.betStatus)
        assertTrue(bet.isCalculated)
    }
}
