package com.solrerix.bets

import com.google.gson.JsonObject
import com.meldalor.core.impl.fon.ui.widget.FilterWidget
import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.V2ScreensFixture
import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.ui.view.BettingHistoryFragment
import com.solrerix.bets.impl.ui.widget.main.BetHistoryWidget
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ConfigArea
import stub.server.HistoryArea

/**
 * The bets history as the app opens it (its screen from the activities' table, made by
 * BetsHistoryGraph) on the stand-in backend's bets history: the signed-in client's coupons listed
 * newest first, the status chips offered for the statuses they have, a chip keeping only its bets.
 */
@RunWith(AppTestRunner::class)
class BetsHistoryScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    private fun rows() = fixture.allViews().filter { it.isShown }.filterIsInstance<BetHistoryWidget>()
        .map { it.infoTv.text.toString().substringAfterLast("No. ") to it.titleTv.text.toString() }

    @Test
    fun theClientsBetsAreListedAndAStatusChipKeepsItsBets() {
        fixture.server.area<ConfigArea>().features.add("bet", JsonObject().apply { addProperty("betsHistoryApiEnabled", true) })
        fixture.component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = fixture.signIn("bets@example.com", "pw-7")
        val history = fixture.server.area<HistoryArea>()
        val won = history.place(account.clientId, "single", 500, listOf(HistoryArea.Bet(501, "Home - Away", "1", 2.0)))
        val open = history.place(account.clientId, "single", 300, listOf(HistoryArea.Bet(502, "North - South", "2", 1.5)))
        history.settle(account.clientId, won.regId, "win")

        fixture.open(BettingHistoryPayload())
        fixture.awaitView("two bets") { views -> views.filterIsInstance<BetHistoryWidget>().takeIf { it.size == 2 }?.first() }
        assertEquals(listOf(open.regId to "Not calculated · Sports", won.regId to "Won · Sports"), rows())

        // All, not calculated and won: the statuses the bets have.
        val chips = fixture.allViews().filterIsInstance<FilterWidget>()
        assertEquals(listOf("All", "Not calculated", "Won"), chips.map { it.text.toString() })
        chips.last().performClick()
        fixture.awaitView("won bets only") { views -> views.filterIsInstance<BetHistoryWidget>().singleOrNull() }
        assertEquals(listOf(won.regId to "Won · Sports"), rows())
        assertTrue(fixture.allViews().filterIsInstance<FilterWidget>().last().isSelected)

        // My bets shows this screen as its history page.
        assertTrue(fixture.component.myBetsGraph().pageFactory.create(MyBetsPageType.History) is BettingHistoryFragment)
    }
}
