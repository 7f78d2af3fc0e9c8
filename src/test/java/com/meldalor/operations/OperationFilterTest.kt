/*
 * Signs in through SignedInFixture, places two single bets in the fixture server's HistoryArea,
 * and settles the first as a win. It then builds HistoryGraph from the fixture's parts and loads
 * the first operations page. The OperationFilter predicates are checked against the unmerged
 * operations that OperationsUC emits.
 */
package com.meldalor.operations

import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.history.SignedInFixture
import com.meldalor.operations.impl.ui.vo.filter.OperationFilter
import com.solrerix.app.di.HistoryGraph
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.HistoryArea

/** The operations screen's filters over the account operations HistoryGraph's OperationsUC gives from the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class OperationFilterTest {

    /**
     * A fresh fixture per test instance, closed after each test.
     */
    private val fixture = SignedInFixture()

    @After
    fun tearDown() = fixture.close()

    @Test
    fun aNameFilterKeepsOnlyOperationsOfExactlyThatNameAndAllKeepsEvery() {
        val account = fixture.signIn()
        val area = fixture.server.area<HistoryArea>()
        // The placed bet's regId is kept because it should reappear as the marker of the settled
        // operation.
        val won = area.place(account.clientId, "single", 1_000, listOf(HistoryArea.Bet(101, "Home - Away", "1", 2.5)), regTime = 1_000)
        area.place(account.clientId, "single", 2_000, listOf(HistoryArea.Bet(102, "Left - Right", "X", 3.0)), regTime = 2_000)
        area.settle(account.clientId, won.regId, "win")
        val operations = HistoryGraph(
            { fixture.app }, { fixture.http() }, { com.google.gson.GsonBuilder() }, { fixture.holder }, { fixture.proxy },
            { fixture.clock }, { fixture.deviceInfo },
            { fixture.stub { null } }, { fixture.session.watcher }, { fixture.features(true) }, { fixture.localeManager },
            { ApplicationLifecycleOwner() }, { fixture.schedulers }, { PaperCacheFactory(fixture.clock) },
        ).operationsUCProvider.get()
        // The page must load before rxHistoryItem is read, or blockingFirst would have nothing to
        // return.
        operations.loadFirstOperationsPage("en").blockingGet()
        val unmerged = operations.rxHistoryItem.blockingFirst().unmergedOperations

        val settled = OperationFilter.ByOperationName("Bet settled")
        assertEquals(listOf(won.regId), unmerged.filter(settled.isSatisfied).map { it.marker })
        assertEquals(IStringVO.Plain("Bet settled"), settled.title)
        // Names are matched with exact case, so the lowercase name keeps nothing.
        assertEquals(emptyList<Any>(), unmerged.filter(OperationFilter.ByOperationName("bet settled").isSatisfied))
        // All keeps every unmerged operation; after two placements and one settlement, the page
        // holds three.
        assertEquals(3, unmerged.filter(OperationFilter.All().isSatisfied).size)
    }
}
