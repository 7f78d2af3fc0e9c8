/*
 * Checks the coupon history that HistoryGraph wires, with a signed-in client whose coupons are
 * placed and settled in HistoryArea. Starting the HistoryManager begins the polling that fills the
 * repository's streams. The test then reads all coupons, the in-game ones and the per-event bet
 * counts. A coupon recorded with addHistoryCoupon and settled afterwards must then show up in
 * rxCalculatedHistoryCoupons. The asserts wait on filtered streams, because the values arrive from
 * polling and not right away.
 */
package com.meldalor.history

import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.history.commons.domain.manager.HistoryManager
import com.solrerix.app.di.HistoryGraph
import com.solrerix.core.common.data.Some
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.HistoryArea

/** The coupon history as HistoryGraph wires it, signed in at the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class HistoryGraphTest {

    private val fixture = SignedInFixture()
    private val graph = HistoryGraph(
        { fixture.app }, { fixture.http() }, { com.google.gson.GsonBuilder() }, { fixture.holder }, { fixture.proxy },
        { fixture.clock }, { fixture.deviceInfo },
        { fixture.stub { null } }, { fixture.session.watcher }, { fixture.features() }, { fixture.localeManager },
        { ApplicationLifecycleOwner() }, { fixture.schedulers }, { PaperCacheFactory(fixture.clock) },
    )

    @After
    fun tearDown() = fixture.close()

    /**
     * Every bet uses the same event name and outcome "1"; only the event id and the odds vary.
     */
    private fun bet(eventId: Long, k: Double) = HistoryArea.Bet(eventId, "Team A - Team B", "1", k)

    @Test
    fun signedInClientsCouponsComeNewestFirstAndSettledOnesLeaveTheInGameList() {
        val account = fixture.signIn()
        val area = fixture.server.area<HistoryArea>()
        // The stake of 10_000 at odds 2.5 is later read as 100.0 × 2.5 = 250.0 once this coupon
        // wins.
        val first = area.place(account.clientId, "single", 10_000, listOf(bet(101, 2.5)), regTime = 1_000)
        // The later regTime makes this combo the newest coupon, so it heads the list.
        val second = area.place(account.clientId, "combo", 5_000, listOf(bet(101, 1.5), bet(102, 2.0)), regTime = 2_000)
        area.settle(account.clientId, first.regId, "win")
        val repository = graph.historyRepositoryProvider.get()
        // The application is started: the manager polls while the client is signed in.
        (graph.historyManagerProvider.get() as HistoryManager).start()

        // The stream may first emit states that are not Success, so the test waits up to 10
        // seconds for the first Success.
        val coupons = repository.rxHistoryCoupons.filter { it is Resource.Success }.timeout(10, TimeUnit.SECONDS).blockingFirst().dataOrNull!!
        assertEquals(listOf(second.regId, first.regId), coupons.map { it.marker })
        assertEquals(250.0, coupons[1].outcome!!, 0.001)
        // The combo staked 5_000, which is read in hundredths as 50.0.
        assertEquals(50.0, coupons[0].sum, 0.001)
        val inGame = repository.rxInGameHistoryCoupons.blockingFirst().dataOrNull!!
        // The first coupon is settled, so only the open combo counts as in game.
        assertEquals(listOf(second.regId), inGame.map { it.marker })
        // Both coupons bet on event 101, one on 102.
        assertEquals(mapOf(101 to 2, 102 to 1), repository.rxHistoryBetCountByEventIds.filter { it.isNotEmpty() }.blockingFirst())

        // A coupon placed on this device and settled later is reported as calculated, once read no more.
        // Placed from the bet's background thread, as the bet controller does.
        Completable.fromAction { repository.addHistoryCoupon(second.regId) }.subscribeOn(Schedulers.io()).blockingAwait()
        // Settling happens after addHistoryCoupon, so the repository sees this coupon change from
        // in game to settled.
        area.settle(account.clientId, second.regId, "lose")
        // A longer timeout than the others gives the polling time to notice the settlement.
        val calculated = repository.rxCalculatedHistoryCoupons.filter { it is Some && it.value.isNotEmpty() }
            .timeout(15, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(second.regId), (calculated as Some).value.map { it.marker })
        // With both coupons settled, the test waits for the in-game list to become empty.
        assertEquals(0, repository.rxInGameHistoryCoupons.filter { it.dataOrNull?.isEmpty() == true }.blockingFirst().dataOrNull!!.size)
    }
}
