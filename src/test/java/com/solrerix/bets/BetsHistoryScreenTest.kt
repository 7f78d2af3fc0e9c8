/*
 * Opens the bets history screens through V2ScreensFixture against a StubServer whose history area
 * holds the client's coupons. signInWithBetsHistoryApi turns on the config's betsHistoryApiEnabled
 * flag and reloads the config before signing in, and each test then places or settles bets on the
 * server. rows reads the shown bet widgets as pairs of registration id and title, which are
 * compared with the coupons the server returned. The tests drive status chips, the bet type
 * slider, the filter screen's fragment result and the empty state, and wait through awaitView or
 * awaitText for the screen to catch up.
 */
package com.solrerix.bets

import com.google.gson.JsonObject
import com.meldalor.core.impl.fon.ui.widget.FilterWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.V2ScreensFixture
import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.ui.view.BettingHistoryFragment
import com.solrerix.bets.impl.ui.widget.main.BetHistoryWidget
import android.widget.TextView
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.solrerix.bets.impl.ui.data.BettingHistoryFilterPayload
import com.solrerix.bets.impl.ui.view.BettingHistoryFilterFragment
import com.solrerix.bets.impl.ui.widget.filter.BetTypeFilterSingleWidget
import com.solrerix.bets.impl.ui.widget.main.BettingHistorySliderFilterWidget
import java.util.concurrent.TimeUnit
import org.robolectric.fakes.RoboMenuItem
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
 * newest first, the status chips offered for the statuses they have, a chip keeping only its bets;
 * a bet type picked on the slider reloads the bets of that type; the filter screen hands back the
 * type picked on it; with no bets an empty state and no filters.
 */
@RunWith(AppTestRunner::class)
class BetsHistoryScreenTest {
    private val fixture = V2ScreensFixture()

    @After
    fun stop() = fixture.close()

    /**
     * Only shown widgets count; the id is the text after the last "No. ", so "… No. 42" gives
     * "42".
     */
    private fun rows() = fixture.allViews().filter { it.isShown }.filterIsInstance<BetHistoryWidget>()
        .map { it.infoTv.text.toString().substringAfterLast("No. ") to it.titleTv.text.toString() }

    private fun signInWithBetsHistoryApi(login: String): stub.server.Accounts.Account {
        // The feature is added before the config is reloaded, so the reloaded config already has
        // it when the client signs in.
        fixture.server.area<ConfigArea>().features.add("bet", JsonObject().apply { addProperty("betsHistoryApiEnabled", true) })
        fixture.component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        return fixture.signIn(login, "pw-7")
    }

    @Test
    fun theClientsBetsAreListedAndAStatusChipKeepsItsBets() {
        val account = signInWithBetsHistoryApi("bets@example.com")
        val history = fixture.server.area<HistoryArea>()
        val won = history.place(account.clientId, "single", 500, listOf(HistoryArea.Bet(501, "Home - Away", "1", 2.0)))
        val open = history.place(account.clientId, "single", 300, listOf(HistoryArea.Bet(502, "North - South", "2", 1.5)))
        // Only the first coupon is settled, as a win; the second stays open.
        history.settle(account.clientId, won.regId, "win")

        fixture.open(BettingHistoryPayload())
        fixture.awaitView("two bets") { views -> views.filterIsInstance<BetHistoryWidget>().takeIf { it.size == 2 }?.first() }
        // The open coupon, placed second, comes first.
        assertEquals(listOf(open.regId to "Not calculated · Sports", won.regId to "Won · Sports"), rows())

        // All, not calculated and won: the statuses the bets have.
        val chips = fixture.allViews().filterIsInstance<FilterWidget>()
        assertEquals(listOf("All", "Not calculated", "Won"), chips.map { it.text.toString() })
        // The last chip is "Won", so only the settled coupon should remain.
        chips.last().performClick()
        fixture.awaitView("won bets only") { views -> views.filterIsInstance<BetHistoryWidget>().singleOrNull() }
        assertEquals(listOf(won.regId to "Won · Sports"), rows())
        assertTrue(fixture.allViews().filterIsInstance<FilterWidget>().last().isSelected)
    }

    @Test
    fun aBetTypePickedOnTheSliderReloadsTheBetsOfThatType() {
        val account = signInWithBetsHistoryApi("types@example.com")
        val history = fixture.server.area<HistoryArea>()
        history.place(account.clientId, "single", 500, listOf(HistoryArea.Bet(601, "Home - Away", "1", 2.0)))
        // The second coupon is placed with the quickGame bet type; the first keeps the default
        // type.
        val game = history.place(account.clientId, "single", 200, listOf(HistoryArea.Bet(602, "Dice", "1", 1.9)), betTypeName = "quickGame")

        fixture.open(BettingHistoryPayload())
        fixture.awaitView("two bets") { views -> views.filterIsInstance<BetHistoryWidget>().takeIf { it.size == 2 }?.first() }
        val slider = fixture.awaitView("the bet type slider") { views -> views.filterIsInstance<BettingHistorySliderFilterWidget>().firstOrNull() }
        val types = fixture.views(slider).filterIsInstance<TextView>()
        // The slider offers All and one entry for each type present.
        assertEquals(listOf("All", "Sports", "Quick games"), types.map { it.text.toString() })

        // Picking "Quick games" reloads the list with only the dice coupon.
        types.last().performClick()
        fixture.awaitView("quick game bets only") { views -> views.filterIsInstance<BetHistoryWidget>().singleOrNull() }
        assertEquals(listOf(game.regId), rows().map { it.first })
    }

    @Test
    fun theFilterScreenHandsBackThePickedType() {
        val account = signInWithBetsHistoryApi("filter@example.com")
        fixture.server.area<HistoryArea>().place(account.clientId, "single", 500, listOf(HistoryArea.Bet(701, "Home - Away", "1", 2.0)))
        // The bet types come with the history's first page, as the filter is opened from the history.
        fixture.open(BettingHistoryPayload())
        fixture.awaitView("a bet") { views -> views.filterIsInstance<BetHistoryWidget>().firstOrNull() }
        // The filter screen opens with All preselected.
        val activity = fixture.open(BettingHistoryFilterPayload(BetTypeFilterVO.All, false))
        val picked = mutableListOf<BetTypeFilterVO>()
        // The listener is registered before any pick, on the activity's fragment manager, keyed by
        // FILTER_REQUEST_KEY.
        activity.supportFragmentManager.setFragmentResultListener(BettingHistoryFragment.FILTER_REQUEST_KEY, activity) { _, result ->
            picked += result.getSerializable(BettingHistoryFragment.FILTER_STATE_KEY) as BetTypeFilterVO
        }
        fixture.awaitView("the bet types") { views -> views.filterIsInstance<BetTypeFilterSingleWidget>().takeIf { it.size == 3 }?.first() }
        val rows = fixture.allViews().filterIsInstance<BetTypeFilterSingleWidget>()
        // Three rows, with only All checked.
        assertEquals(listOf("All" to true, "Sports" to false, "Quick games" to false), rows.map { it.text.toString() to it.isChecked })

        rows[1].performClick()
        fixture.awaitView("sports checked") { views -> views.filterIsInstance<BetTypeFilterSingleWidget>().firstOrNull { it.text == "Sports" && it.isChecked } }
        val filter = activity.supportFragmentManager.findFragmentById(V2ScreensFixture.HostActivity.CONTAINER) as BettingHistoryFilterFragment
        // The menu click is delivered straight to the fragment's onMenuItemClick, with a
        // RoboMenuItem carrying m_filter.
        filter.onMenuItemClick(RoboMenuItem(com.solrerix.bets.impl.R.id.m_filter))
        // The lambda yields a view only once the listener has recorded a pick, so this waits for
        // the result.
        fixture.awaitView("the result") { views -> views.firstOrNull().takeIf { picked.isNotEmpty() } }
        // Exactly one result, whose bet type is serialized as "sport".
        assertEquals("sport", picked.single().betType?.jsonValue)
    }

    @Test
    fun withoutBetsTheHistoryOffersThePopularEventsAndNoFilters() {
        signInWithBetsHistoryApi("none@example.com")
        fixture.open(BettingHistoryPayload())
        fixture.awaitText("You have no bets yet")
        fixture.awaitText("Go to popular events")
        // No shown filter chip and no shown slider are allowed on the empty screen.
        assertTrue(fixture.allViews().filter { it.isShown }.none { it is FilterWidget || it is BettingHistorySliderFilterWidget })
    }
}
