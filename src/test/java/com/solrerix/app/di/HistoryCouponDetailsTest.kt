package com.solrerix.app.di

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.meldalor.history.api.ui.event.CouponHistoryIncomingUiEvent
import com.meldalor.history.commons.domain.manager.HistoryManager
import com.solrerix.app.AppTestRunner
import com.solrerix.ui.betsoperationswithdrawal.api.delegate.HistoryCouponDetailsState
import com.solrerix.ui.bonuses.api.data.BonusesPageType
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.impl.main.BonusesViewModel
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.BonusesArea
import stub.server.HistoryArea

/**
 * The history coupon details of the bonuses screen as the app makes them (V2ScreensGraph's
 * HistoryCouponDetailsGraph): tapping a used free bet shows, after the loading state, the history
 * coupon placed with it, every bet shown; an event of it that the line does not know gives the
 * event-not-found state instead of opening the event, the screen blocked while it is looked up.
 */
@RunWith(AppTestRunner::class)
class HistoryCouponDetailsTest {
    private val fixture = V2ScreensFixture()
    private val manager = fixture.component.historyGraph().historyManagerProvider.get() as HistoryManager
    private val collecting = CoroutineScope(Dispatchers.Main)

    @After
    fun stop() {
        collecting.cancel()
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
        val viewModel = ViewModelProvider(fragment)[BonusesViewModel::class.java]
        val states = Collections.synchronizedList(mutableListOf<HistoryCouponDetailsState>())
        collecting.launch { viewModel.historyDetailsState.collect { states += it } }
        val blocking = Collections.synchronizedList(mutableListOf<Boolean>())
        collecting.launch { viewModel.showBlockingLoader.collect { blocking += it } }

        viewModel.onRewardClicked("fb2")
        fixture.awaitView("coupon details $states") { views -> views.firstOrNull().takeIf { states.lastOrNull() is HistoryCouponDetailsState.Content } }

        assertEquals(HistoryCouponDetailsState.Loading, states.first())
        val shown = (states.last() as HistoryCouponDetailsState.Content).coupon
        assertEquals(coupon.regId, shown.marker)
        assertEquals(listOf("Home - Away", "North - South"), shown.bets.map { it.eventName })
        assertEquals("3.00", shown.coefficient)

        viewModel.handleHistoryDetailsEvent(CouponHistoryIncomingUiEvent.OnEventClicked(404_001))
        fixture.awaitView("event not found $states") { views -> views.firstOrNull().takeIf { blocking == listOf(true, false) } }
        assertEquals("The event was not found.", (states.last() as HistoryCouponDetailsState.Error).message[fixture.app])
    }
}
