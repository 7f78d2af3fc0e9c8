package com.meldalor.betting

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.BetSellState
import com.meldalor.betting.api.ui.event.BetSellIncomingUiEvent
import com.meldalor.coupon.api.domain.data.CouponKind
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.quotes.api.domain.BetPotentialWin
import com.meldalor.tax.api.domain.data.BetTaxInfoState
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSlipAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.BetArea
import stub.server.HistoryArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The bet slip's use case as [com.solrerix.app.di.BetSlipGraph] makes it, on a session signed in at
 * the stand-in backend: a tapped quote opens the single bet, which is placed, charged and answered;
 * a quote moved to the cart shows the coupon bar, and going to the coupon opens it with stake
 * bounds; a placed bet is sold through the sale use case the graph binds. The use case is the program's, as the application graph binds it
 * (with its event and coupon subscriptions and tax rules).
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BetUCTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val account = server.accounts.create("bettor@example.com", "secret-1").apply { saldo = 1_000.0 }
    private val disposables = CompositeDisposable()

    private lateinit var betUC: IBetUC
    private val streams = mutableListOf<BetStateStreams>()

    @Before
    fun signInAndStart() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        betUC = BetSlipAccess.betUC(component)
        // What the bet screens keep subscribed while they show the slip.
        disposables.addAll(
            betUC.rxStateStreams.subscribe { streams += it },
            betUC.createStateEventsStream().subscribe({}, { throw AssertionError(it) }),
            betUC.createCouponTrackingStream().subscribe({}, { throw AssertionError(it) }),
            betUC.createCouponAutoupdatesStream().subscribe({}, { throw AssertionError(it) }),
        )
        // Dormant shows no streams too; the second None is the one Init leads to.
        val deadline = System.currentTimeMillis() + 30_000
        while (streams.size < 2 && System.currentTimeMillis() < deadline) idle()
        awaitStreams<BetStateStreams.None>()
    }

    @After
    fun stop() {
        disposables.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    private inline fun <reified T : BetStateStreams> awaitStreams(): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (streams.lastOrNull() !is T && System.currentTimeMillis() < deadline) idle()
        return streams.lastOrNull() as? T ?: throw AssertionError("state streams ${streams.map { it.javaClass.simpleName }}")
    }

    /** The first value [source] gives that [accept] takes (a merged stream may give others after it). */
    private fun <T : Any> awaitValue(source: Observable<T>, accept: (T) -> Boolean): T {
        val values = java.util.concurrent.CopyOnWriteArrayList<T>()
        val disposable = source.subscribe { values += it }
        try {
            val deadline = System.currentTimeMillis() + 30_000
            while (values.none(accept) && System.currentTimeMillis() < deadline) idle()
            return values.firstOrNull(accept) ?: throw AssertionError("values $values; served ${server.log}")
        } finally {
            disposable.dispose()
        }
    }

    /** Waits until the single's input holds the stake and the bet's stake bounds, as the sheet shows them before Place bet is tapped. */
    private fun awaitOffered(single: BetStateStreams.Single) =
        awaitValue(single.rxBetInputState) { (it as? BetInputState.Input)?.let { input -> input.stake != null && input.limits != null } == true }

    private fun quote(eventID: Int, quoteID: Int, quoteValue: Double) = CouponItem(
        lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = eventID, eventID = eventID, eventKindID = null,
        eventName = "Event $eventID", score = null to null, specialScore = null, isScoreHiddenFromUser = false,
        startTimeMillis = null, liveTimer = null, quoteID = quoteID, quoteName = "Quote $quoteID",
        quoteValue = quoteValue, paramValue = null, lowParamValue = null, highParamValue = null,
        paramString = null, hasFlexParam = null, isEventBlocked = false, isEventFinished = false,
        isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
        analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null
    )

    @Test
    fun `a tapped quote opens the single bet, which is placed, charged and answered with its regId`() {
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(10, TimeUnit.SECONDS)
        val single = awaitStreams<BetStateStreams.Single>()

        betUC.notifyOnManualStakeChange(BigDecimal("100"), false)
        // No tax rule is set: the potential win is the stake times the coupon's quote.
        val offered = awaitOffered(single) as BetInputState.Input
        assertEquals(0, BigDecimal("150").compareTo((offered.potentialWinAmount as BetPotentialWin.Exact).value))
        betUC.placeBet().timeout(10, TimeUnit.SECONDS).blockingAwait()

        val success = awaitValue(betUC.rxBetPlaceStatus) { it.toNullable() is BetPlaceStatus.Success }.toNullable() as BetPlaceStatus.Success
        assertEquals(900.0, account.saldo, 1e-9)
        val bet = server.area<BetArea>().bets.getValue(success.regId!!)
        assertEquals(100.0, bet.stake, 1e-9)
        assertEquals(1.5, bet.quote, 1e-9)
    }

    /** Places a single bet of 100 on quote 921 of event 1002 (1.5) and gives its regId. */
    private fun placeSingleBet(): String {
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(10, TimeUnit.SECONDS)
        val single = awaitStreams<BetStateStreams.Single>()
        betUC.notifyOnManualStakeChange(BigDecimal("100"), false)
        awaitOffered(single)
        betUC.placeBet().timeout(10, TimeUnit.SECONDS).blockingAwait()
        return (awaitValue(betUC.rxBetPlaceStatus) { it.toNullable() is BetPlaceStatus.Success }.toNullable() as BetPlaceStatus.Success).regId!!
    }

    @Test
    fun `a placed bet is offered for sale at the asked price, then sold through the graph's sale use case and paid back`() {
        val regId = placeSingleBet()
        val sale = BetSlipAccess.betSlipGraph(component).betSellUCProvider.get()
        val states = sale.rxCouponSellState.replay().autoConnect().also { it.subscribe() }

        sale.startCouponSell(regId, 90.0, CouponKind.SINGLE)
        val confirm = awaitValue(states) { it is BetSellState.Confirm } as BetSellState.Confirm
        assertEquals(90.0, confirm.amount, 1e-9)
        sale.handleUiEvent(BetSellIncomingUiEvent.OnCouponSellConfirmClicked(regId, 90.0, CouponKind.SINGLE))
            .timeout(10, TimeUnit.SECONDS).blockingAwait()

        awaitValue(states) { it is BetSellState.Success }
        assertEquals(990.0, account.saldo, 1e-9)
        assertEquals(90.0, server.area<BetArea>().bets.getValue(regId).soldFor!!, 1e-9)
    }

    @Test
    fun `a placed bet settled as won pays its win to the balance once, and is no longer sold`() {
        val regId = placeSingleBet()

        server.area<HistoryArea>().settle(account.clientId, regId, "win")
        server.area<HistoryArea>().settle(account.clientId, regId, "win")
        assertEquals(1_050.0, account.saldo, 1e-9)
        val sale = BetSlipAccess.betSlipGraph(component).betSellUCProvider.get()
        val states = sale.rxCouponSellState.replay().autoConnect().also { it.subscribe() }
        sale.startCouponSell(regId, 90.0, CouponKind.SINGLE)
        sale.handleUiEvent(BetSellIncomingUiEvent.OnCouponSellConfirmClicked(regId, 90.0, CouponKind.SINGLE))
            .timeout(10, TimeUnit.SECONDS).blockingAwait()
        awaitValue(states) { it is BetSellState.Denied }
        assertEquals(1_050.0, account.saldo, 1e-9)
    }

    @Test
    fun `a single bet moved to the cart shows the coupon bar, and the coupon opens with stake bounds and restricts a second outcome of one event`() {
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(10, TimeUnit.SECONDS)
        awaitStreams<BetStateStreams.Single>()

        betUC.selectCarouselItem(CarouselItemPayload.AddToCart(CompositeQuoteID(1002, 921, null))).blockingAwait(10, TimeUnit.SECONDS)
        betUC.flushSingleBetToCoupon().blockingAwait(10, TimeUnit.SECONDS)
        val bar = awaitStreams<BetStateStreams.ReadyForCoupon>()
        val barState = awaitValue(bar.rxCouponModeBarState) { it.couponItemsCount == 1 }
        assertEquals(false, barState.isSystemBetType)

        betUC.proceedToCoupon().blockingAwait()
        val coupon = awaitStreams<BetStateStreams.Coupon>()
        // The coupon opens with stake bounds (the server's answer does not always replace the defaults:
        // README, Bet slip).
        val input = awaitValue(coupon.rxBetInputState) { (it as? BetInputState.Input)?.limits != null } as BetInputState.Input
        assertTrue(input.limits!!.max!! > BigDecimal.ZERO)
        // No tax rule is set: the bet input leaves its tax row out.
        assertEquals(BetTaxInfoState.TaxInfoUnsupported, input.taxInfoState)

        // A second outcome of the same event restricts the coupon at that outcome.
        betUC.selectCouponItem(quote(1002, 922, 3.4)).blockingAwait(10, TimeUnit.SECONDS)
        val restriction = awaitValue(coupon.rxCouponRestrictions) { it.toNullable() != null }.toNullable()!!
        assertEquals(CompositeQuoteID(1002, 922, null), restriction.restrictedBetID)
    }

    @Test
    fun `a second event's quote turns the single bet into a coupon, and after the coupon is cleared a quote opens a single bet again`() {
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(10, TimeUnit.SECONDS)
        awaitStreams<BetStateStreams.Single>()

        betUC.selectCouponItem(quote(1003, 931, 1.7)).blockingAwait(10, TimeUnit.SECONDS)
        val bar = awaitStreams<BetStateStreams.ReadyForCoupon>()
        awaitValue(bar.rxCouponModeBarState) { it.couponItemsCount == 2 }
        // The use case hears the cart's count on an I/O thread of its own, where it re-reads the cart; a clear
        // made before it reads the two items would be heard as no change at all.
        repeat(20) { idle() }

        betUC.clearCoupon().blockingAwait(10, TimeUnit.SECONDS)
        awaitStreams<BetStateStreams.None>()
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(10, TimeUnit.SECONDS)
        awaitStreams<BetStateStreams.Single>()
    }
}
