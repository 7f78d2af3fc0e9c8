/*
 * Exercises the bottom-sheet bet delegate made by the component's sheet graph, with a funded
 * account signed in at a local stub server before each test. Each test starts a delegate with
 * started, records every LiveData emission through observeForever, and keeps the delegate's coupon
 * tracking stream subscribed. It then selects a quote through the process-wide IBetUC and polls
 * idle until the expected states arrive or 30 s pass. Teardown ends the delegate's and the test's
 * subscriptions, stops the load balancer and closes the server.
 */
package com.meldalor.betting.sheet

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import com.meldalor.betting.api.domain.data.BetState
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.betting.commons.ui.vo.CouponModeBarStateVO
import com.meldalor.betting.impl.ui.widget.CouponModeBar
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.betting.commons.ui.vo.BetBottomSheetStateVO
import com.meldalor.betting.commons.ui.vo.SingleBetInfoStateVO
import com.meldalor.betting.impl.ui.delegate.BottomSheetBetVMDelegate
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.commons.ui.vo.CouponItemVO
import com.meldalor.feature.systempush.impl.delegate.SystemPushSettingsDialogVMDelegate
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSlipAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import io.reactivex.disposables.CompositeDisposable
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.accounts

/**
 * The screens' bottom-sheet bet delegate as [com.solrerix.app.di.BetSheetGraph] makes it over the
 * program's bet use case, on a session signed in at the stand-in backend: a quote chosen through
 * the use case turns the sheet the delegate emits into a single bet showing that quote; a quote
 * moved to the cart shows on the coupon bar the screens lay out.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BottomSheetBetVMDelegateTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val disposables = CompositeDisposable()
    private val scopes = ScopesProvider()

    private lateinit var betUC: IBetUC

    @Before
    fun signInAndStart() {
        // The account must exist before sign-in below; its balance of 1000 gives the session
        // funds.
        server.accounts.create("bettor@example.com", "secret-1").apply { saldo = 1_000.0 }
        // The order matters: config, then a ready load balancer (failing on a 30 s timeout), then
        // sign-in, then the use case.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(30, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        betUC = BetSlipAccess.betUC(component)
    }

    @After
    fun stop() {
        scopes.onClearDisposables.dispose()
        disposables.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Runs 50 ms of main-looper time for LiveData dispatch, then sleeps 20 ms of real time for
     * background schedulers.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /**
     * The delegate's subscriptions start on the computation scheduler: its first state (none yet)
     * shows they are live, so a quote chosen next is heard.
     */
    private fun started(delegate: BottomSheetBetVMDelegate): BottomSheetBetVMDelegate {
        // Counts emissions from an observer that stays registered for the whole test.
        var states = 0
        delegate.currentState.observeForever { states++ }
        val deadline = System.currentTimeMillis() + 30_000
        // Waits up to 30 s for the first state. Unlike the sheet widget test, it does not fail on
        // timeout: the later checks fail instead.
        while (states == 0 && System.currentTimeMillis() < deadline) idle()
        // About a second of extra rounds lets the remaining startup work finish before a quote is
        // chosen.
        repeat(20) { idle() }
        return delegate
    }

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
    fun `a single bet chosen through the program's bet use case shows as the single-bet sheet the delegate emits`() {
        // The delegate is made on this test's scopes, so stop disposes its subscriptions.
        val delegate = started(component.betSheetGraph.bottomSheetBetVMDelegate(scopes, SystemPushSettingsDialogVMDelegate()))
        val sheets = mutableListOf<BetBottomSheetStateVO>()
        val singleBets = mutableListOf<SingleBetInfoStateVO>()
        // Both lists keep every emission, so the last element is the current state.
        delegate.bottomSheetState.observeForever { sheets += it }
        delegate.singleBetInfoState.observeForever { singleBets += it }
        // What a bet screen keeps subscribed while it shows the slip.
        disposables.add(delegate.createCouponTrackingStream().subscribe({}, { throw AssertionError(it) }))

        // The quote is chosen on the use case, not the delegate, so the delegate must hear it
        // through its own subscriptions.
        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(30, TimeUnit.SECONDS)

        // Polls until the latest sheet is Single and at least one single-bet state has arrived, or
        // until 30 s pass.
        val deadline = System.currentTimeMillis() + 30_000
        while ((sheets.lastOrNull() !is BetBottomSheetStateVO.Single || singleBets.isEmpty()) &&
            System.currentTimeMillis() < deadline
        ) idle()
        // A missing or non-Single sheet fails with all sheets seen and the server's log.
        val sheet = sheets.lastOrNull() as? BetBottomSheetStateVO.Single
            ?: throw AssertionError("sheets $sheets; served ${server.log}")
        assertEquals(BetState.Single, delegate.currentState.value)
        assertTrue(sheet.isSignedIn)
        assertFalse(sheet.isInPostBetSubscriptionState)
        assertNull(sheet.couponRestrictionVO)
        // The single-bet item must be a Normal item, and it shows the chosen item's own names.
        val item = singleBets.last().couponItem as CouponItemVO.Normal
        assertEquals("Event 1002", item.eventName)
        assertEquals("Quote 921", item.quoteName)
        // The value 1.5 is shown with two decimals; with no unaccepted value, no quote change is
        // pending.
        assertEquals("1.50", item.quote.value)
        assertNull(item.quote.unacceptedValue)
    }

    @Test
    fun `a quote moved to the cart shows on the coupon bar with the coupon's count and total quote`() {
        val delegate = started(component.betSheetGraph.bottomSheetBetVMDelegate(scopes, SystemPushSettingsDialogVMDelegate()))
        // A bar built on the application context, not attached to any window, fed each state the
        // delegate emits.
        val bar = CouponModeBar(app)
        val bars = mutableListOf<CouponModeBarStateVO>()
        delegate.couponModeBarState.observeForever { bars += it; bar.acceptState(it) }
        disposables.add(delegate.createCouponTrackingStream().subscribe({}, { throw AssertionError(it) }))

        betUC.selectCouponItem(quote(1002, 921, 1.5)).blockingAwait(30, TimeUnit.SECONDS)
        // The cart is offered on the single bet's sheet, which shows once the state hears the slip's table.
        val shown = System.currentTimeMillis() + 30_000
        // Adding to the cart is offered only on the single bet's sheet, so this waits for
        // BetState.Single first.
        while (delegate.currentState.value != BetState.Single && System.currentTimeMillis() < shown) idle()
        // The id 1002, 921 with no parameter matches the quote chosen above.
        delegate.selectCarouselItem(CarouselItemPayload.AddToCart(CompositeQuoteID(1002, 921, null)))
        delegate.flushSingleBetToCoupon()

        val deadline = System.currentTimeMillis() + 30_000
        // Waits for at least one bar state; the check below reports every state and the server's
        // log if none came.
        while (bars.isEmpty() && System.currentTimeMillis() < deadline) idle()
        assertTrue("coupon bar states $bars; served ${server.log}", bars.isNotEmpty())
        // Once the single bet is flushed with an item in the cart, the delegate is in
        // ReadyForCoupon.
        assertEquals(BetState.ReadyForCoupon, delegate.currentState.value)
        val texts = mutableListOf<String>()
        // Gathers visible TextView texts by checking visibility rather than isShown, since isShown
        // is false on a bar with no window.
        fun collect(view: android.view.View) {
            if (view is TextView && view.visibility == android.view.View.VISIBLE) texts += view.text.toString()
            if (view is android.view.ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        // The bar may show before the cart's item reaches it.
        while ("1 event in the coupon" !in texts.also { it.clear(); collect(bar) } && System.currentTimeMillis() < deadline) idle()
        // The bar shows the coupon's count, one event, and its total quote, 1.50 for the single
        // item priced 1.5.
        assertTrue(texts.toString(), "1 event in the coupon" in texts)
        assertTrue(texts.toString(), "1.50" in texts)
    }
}
