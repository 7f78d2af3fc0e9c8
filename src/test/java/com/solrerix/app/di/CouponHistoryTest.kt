/*
 * Drives the coupon history layer end to end through V2ScreensFixture: each test signs a client
 * in, seeds the stub server's history or bet area, starts the history manager, and then reads
 * results from the use case, the screen's view model or the rendered screen. The manager is looked
 * up once per test instance from the history graph. Each test seeds its data before calling start,
 * and builds the use case or screen only after that. The @After method stops the manager and then
 * closes the fixture. Every wait is bounded: Rx streams time out after 20 seconds, and the view
 * model loop gives up after 20 seconds.
 */
package com.solrerix.app.di

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParser
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.betting.api.ui.event.BetSellIncomingUiEvent
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.ui.data.FullCouponHistoryPayload
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.meldalor.history.commons.ui.CouponHistoryFilterState
import com.meldalor.history.impl.ui.viewmodel.CouponHistoryViewModel
import com.meldalor.history.api.domain.model.CouponHistoryFilterItem
import com.meldalor.history.api.domain.model.CouponHistoryFiltersInfo
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.commons.domain.manager.HistoryManager
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.BetArea
import stub.server.HistoryArea

/**
 * The coupon history use case as HistoryGraph binds it: the signed-in client's coupons come as
 * history items newest first, the state filters offered are those the coupons satisfy, a chosen
 * filter keeps its coupons, and a filter that leaves none gives the empty-filter state; a coupon in
 * game is sold from its row on the history screen.
 */
@RunWith(AppTestRunner::class)
class CouponHistoryTest {
    /**
     * JUnit makes a new instance for each test, so the fixture and the manager below are fresh for
     * every test method.
     */
    private val fixture = V2ScreensFixture()
    /**
     * The cast exposes start and stop, and throws ClassCastException if the graph binds some other
     * implementation.
     */
    private val manager = fixture.component.historyGraph().historyManagerProvider.get() as HistoryManager

    @After
    fun stop() {
        // The manager is stopped before the fixture closes, the reverse of the order in which the
        // two were set up.
        manager.stop()
        fixture.close()
    }

    @Test
    fun theClientsCouponsAreFilteredByTheStateChosen() {
        val account = fixture.signIn("hist@example.com", "pw-7")
        val area = fixture.server.area<HistoryArea>()
        // The regTime of 1_000 is earlier than the second coupon's 2_000, so this coupon comes
        // second in a newest-first list.
        val won = area.place(account.clientId, "single", 500, listOf(HistoryArea.Bet(701, "Home - Away", "1", 2.0)), regTime = 1_000)
        val open = area.place(account.clientId, "single", 300, listOf(HistoryArea.Bet(702, "North - South", "2", 1.5)), regTime = 2_000)
        // Settling only this coupon leaves one calculated coupon and one still in game, so both
        // state filters apply.
        area.settle(account.clientId, won.regId, "win")
        // Started only after placing and settling, so the history it loads already holds both
        // coupons.
        manager.start()
        val uc = fixture.component.historyGraph().couponHistoryUCProvider(fixture.component, fixture.component.applicationGraph).get()

        // Skips every state that is not Data with exactly count items, such as the two-item list
        // still shown before a filter takes effect, and returns the item markers in list order; it
        // throws TimeoutException after 20 seconds.
        fun markers(count: Int) = uc.rxCouponHistoryState
            .filter { it is CouponHistoryState.Data && it.items.size == count }.timeout(20, TimeUnit.SECONDS)
            .blockingFirst().let { state -> (state as CouponHistoryState.Data).items.map { it.marker } }
        // Newest first: the open coupon (regTime 2000) comes before the won one (regTime 1000).
        assertEquals(listOf(open.regId, won.regId), markers(2))
        // Filter info values that are not Visible are skipped; the first Visible value is taken.
        val filters = uc.rxFilterInfo.filter { it is CouponHistoryFiltersInfo.Visible }.timeout(20, TimeUnit.SECONDS)
            .blockingFirst() as CouponHistoryFiltersInfo.Visible
        assertEquals(listOf(CouponHistoryFilterItem.All, CouponHistoryFilterItem.InGame, CouponHistoryFilterItem.Calculated),
            filters.availableFilters)

        // The calculated filter keeps only the settled coupon, so the wait is for a one-item list.
        uc.couponStateFilterToggle(CouponHistoryFilterPayload.CALCULATED)
        assertEquals(listOf(won.regId), markers(1))

        // The marker filter names the open coupon, which the calculated filter has already
        // removed, so nothing matches and the state is EmptyFilter.
        uc.couponMarkerFilter(open.regId)
        assertEquals(CouponHistoryState.EmptyFilter, uc.rxCouponHistoryState
            .filter { it == CouponHistoryState.EmptyFilter }.timeout(20, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun theScreensViewModelListsTheCouponsUnderTheFilterBar() {
        val account = fixture.signIn("histvm@example.com", "pw-7")
        val coupon = fixture.server.area<HistoryArea>()
            .place(account.clientId, "single", 400, listOf(HistoryArea.Bet(703, "East - West", "1", 1.8)))
        manager.start()
        // The payload travels as the "payload" intent extra, which a ComponentActivity passes on
        // as default arguments in its view model creation extras.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent().putExtra("payload", FullCouponHistoryPayload())).setup().get()
        // The component's factory is combined with the activity's default factory through over,
        // and the activity's creation extras carry the payload to the view model.
        val viewModel = ViewModelProvider(activity.viewModelStore,
            fixture.component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[CouponHistoryViewModel::class.java]
        // These empty observers make the three LiveData active, and an active observer is what
        // lets LiveData backed by upstream sources begin emitting values.
        viewModel.coupons.observe(activity) {}
        viewModel.filterState.observe(activity) {}
        viewModel.filtersWithBalance.observe(activity) {}

        val deadline = System.currentTimeMillis() + 20_000
        // The list, the filter state and the bar come on streams of their own: wait for all three.
        while ((viewModel.coupons.value.orEmpty().none { it is CouponHistoryItemVO } || viewModel.filterState.value != CouponHistoryFilterState.VISIBLE ||
                viewModel.filtersWithBalance.value.orEmpty().none { it is FilterVO }) && System.currentTimeMillis() < deadline) {
            // Each pass advances the paused main looper by 100 ms and runs the posted and delayed
            // tasks that set these LiveData values.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        }
        // Only CouponHistoryItemVO entries count; any other rows in the list are ignored.
        assertEquals(listOf(coupon.regId), viewModel.coupons.value.orEmpty().filterIsInstance<CouponHistoryItemVO>().map { it.marker })
        assertEquals(CouponHistoryFilterState.VISIBLE, viewModel.filterState.value)
        val bar = viewModel.filtersWithBalance.value.orEmpty()
        // With no settled coupon, the bar offers All and In game but no Calculated filter.
        assertEquals(listOf(CouponHistoryFilterPayload.ALL, CouponHistoryFilterPayload.IN_GAME),
            bar.filterIsInstance<FilterVO>().map { it.type.payload })
    }

    @Test
    fun aCouponInGameIsSoldFromItsRowForTheOfferedPrice() {
        val account = fixture.signIn("sell@example.com", "pw-7")
        // The bet is placed directly into the server's bet map under its regId, so it exists
        // without going through the betting flow.
        val bet = BetArea.Bet("80000001", account.clientId,
            JsonParser.parseString("""{"items":[{"eventId":704,"factor":921,"defaultValue":1.6}]}""").asJsonObject, 100.0, 1.6, 1_000)
        fixture.server.area<BetArea>().bets[bet.regId] = bet
        manager.start()
        ProcessAccess.handSessionToProfile(fixture.component)
        val sale = BetSlipAccess.betSlipGraph(fixture.component).betSellUCProvider.get()
        // replay().autoConnect() with an immediate subscribe records every sell state from this
        // point on, so a Confirm emitted before the later filter subscribes is still seen.
        val states = sale.rxCouponSellState.replay().autoConnect().also { it.subscribe() }

        fixture.open(FullCouponHistoryPayload())
        // awaitView polls until a button whose text starts with "Sell for" appears, and then that
        // button is clicked.
        fixture.awaitView("the sell button") { views -> views.filterIsInstance<Button>().firstOrNull { it.text.startsWith("Sell for") } }
            .performClick()
        // Runs the work the click posted to the main looper before the sell states are read.
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = states.filter { it is BetSellState.Confirm }.timeout(20, TimeUnit.SECONDS).blockingFirst() as BetSellState.Confirm
        // The offer for this bet has to name the same regId at a price of 90.0.
        assertEquals(bet.regId to 90.0, confirm.marker to confirm.amount)
        // Confirms with the marker, amount and coupon kind taken from the Confirm state;
        // blockingAwait throws if the Completable does not finish within 20 seconds.
        sale.handleUiEvent(BetSellIncomingUiEvent.OnCouponSellConfirmClicked(confirm.marker, confirm.amount, confirm.couponKind))
            .timeout(20, TimeUnit.SECONDS).blockingAwait()

        // Sold, the coupon is no longer offered for sale.
        fixture.awaitView("the sold coupon's row without its sell button") { views ->
            views.firstOrNull { it is android.widget.TextView && it.text.startsWith("Bet No. ${bet.regId}") }
                ?.takeIf { views.none { it is Button && it.text.startsWith("Sell for") } }
        }
        // soldFor stays null until the server records a sale, so the !! fails the test if no sale
        // was recorded; the tolerance of 1e-9 allows for double rounding.
        assertEquals(90.0, bet.soldFor!!, 1e-9)
    }
}
