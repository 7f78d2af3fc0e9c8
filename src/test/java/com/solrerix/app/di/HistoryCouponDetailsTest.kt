package com.solrerix.app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.meldalor.history.commons.domain.manager.HistoryManager
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.impl.main.BonusesViewModel
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.BonusesArea
import stub.server.HistoryArea

/**
 * The history coupon details of the bonuses screen as the app makes them (V2ScreensGraph's
 * HistoryCouponDetailsGraph, shown by BonusesFragmentGraph's view delegate): tapping a used free bet
 * shows, in the details dialog, the history coupon placed with it, every bet shown; a tapped bet
 * whose event the line does not know shows the event-not-found message there instead of opening
 * the event.
 */
@RunWith(AppTestRunner::class)
class HistoryCouponDetailsTest {
    private val fixture = V2ScreensFixture()
    private val manager = fixture.component.historyGraph().historyManagerProvider.get() as HistoryManager

    @After
    fun stop() {
        manager.stop()
        fixture.close()
    }

    @Test
    fun aUsedFreeBetOpensTheCouponItWasPlacedWith() {
        val account = fixture.signIn("uma@example.com", "pw-9")
        fixture.server.area<BonusesArea>().state(account.clientId).freeBets +=
            BonusesArea.FreeBet("fb2", "used", "free_bet", 700, expireTime = 1_700_000_000L, usedTime = 1_690_000_000L)
        val coupon = fixture.server.area<HistoryArea>().place(account.clientId, "combo", 700,
            listOf(HistoryArea.Bet(404_001, "Home - Away", "1", 2.0), HistoryArea.Bet(404_002, "North - South", "2", 1.5)))
        coupon.bonusBetId = "fb2"
        manager.start()
        fixture.open(BonusesPayloadV2(pageType = BonusesPageType.BONUSES))
        val fragment: Fragment = fixture.activity.supportFragmentManager.findFragmentById(V2ScreensFixture.HostActivity.CONTAINER)!!

        ViewModelProvider(fragment)[BonusesViewModel::class.java].onRewardClicked("fb2")
        val bet = fixture.awaitText("Home - Away \u00b7 1")
        fixture.awaitText("North - South \u00b7 2")
        assertTrue(fixture.texts().any { it.startsWith("Bet No. ${coupon.regId}") })
        assertTrue(fixture.texts().contains("Bet details"))

        bet.performClick()
        fixture.awaitText("The event was not found.")
        assertFalse(fixture.texts().contains("North - South \u00b7 2"))
    }
}
