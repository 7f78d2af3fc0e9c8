/*
 * Signs in an account on the local StubServer whose saldo is set to 1000. It subscribes to the bet
 * use case's state and tracking streams and to the top use case's table, then loads smart filters
 * and both line types. Next it selects a live coupon item, waits for the single-bet state, adds
 * the quote to the cart and flushes it to the coupon. Finally it waits until the hockey event's
 * first market shows only that quote as in the coupon. Background threads append to the shared
 * lists, and the test thread polls them while running the main looper.
 */
package com.meldalor.top.commons

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.BetStateStreams
import com.meldalor.betting.api.domain.data.CarouselItemPayload
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.top.commons.domain.models.TopTable
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSlipAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import io.reactivex.disposables.CompositeDisposable
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.accounts

/**
 * The top screen's use case as the application graph makes it ([com.solrerix.app.di.TopGraph] on the
 * program's bet use case), on the stand-in backend: a quote moved to the cart through the bet use
 * case shows in the top table's quotes as in the coupon.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class TopGraphBetUCTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Holds every subscription the test opens; stop disposes them before halting the balancer and
     * closing the server.
     */
    private val disposables = CompositeDisposable()

    @After
    fun stop() {
        disposables.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * One waiting step: advances the main looper by 50 ms, then sleeps briefly so background
     * threads can post.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /**
     * Polls for up to ten seconds until some value is accepted, then returns the last accepted
     * one. On timeout the error shows the latest value to explain the failure.
     */
    private fun <T> await(values: List<T>, what: String, accept: (T) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (values.none(accept) && System.currentTimeMillis() < deadline) idle()
        return values.lastOrNull(accept) ?: throw AssertionError("$what: ${values.lastOrNull()}")
    }

    /**
     * Null unless the table loaded and has a Hockey discipline. After that, the single() and
     * getValue(1) calls assume one tournament, one event and one row for market 1, and throw
     * otherwise.
     */
    private fun hockeyQuotesInCoupon(table: FallibleInstance<TopTable>): List<Boolean>? =
        ((table as? FallibleInstance.Success)?.instance?.sections.orEmpty())
            .filterIsInstance<Section.DisciplineSection>().map { it.discipline }
            .firstOrNull { it.disciplineName == "Hockey" }
            ?.tournaments?.single()?.events?.single()?.quotesByMarketID?.getValue(1)?.single()?.quotes?.map { it.isInCoupon }

    @Test
    fun `a quote moved to the cart through the program's bet use case is marked in the top table`() {
        server.accounts.create("bettor@example.com", "secret-1").saldo = 1_000.0
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        val betUC = BetSlipAccess.betUC(component)
        val topUC = BetSlipAccess.topGraph(component).topUCProvider.get()
        // Copy-on-write lists, because subscribers append on other threads while await reads on
        // the test thread.
        val streams = CopyOnWriteArrayList<BetStateStreams>()
        val tables = CopyOnWriteArrayList<FallibleInstance<TopTable>>()
        disposables.addAll(
            betUC.rxStateStreams.subscribe { streams += it },
            betUC.createStateEventsStream().subscribe({}, { throw AssertionError(it) }),
            betUC.createCouponTrackingStream().subscribe({}, { throw AssertionError(it) }),
            topUC.rxTopTable.subscribe { tables += it },
        )
        topUC.updateSmartFilters("en").blockingAwait()
        topUC.updateEventsByLineType(LineType.LIVE, "en").blockingAwait()
        topUC.updateEventsByLineType(LineType.UPCOMING, "en").blockingAwait()
        // Before any selection, all three of the hockey event's quotes are outside the coupon.
        assertEquals(listOf(false, false, false), await(tables, "top table") { hockeyQuotesInCoupon(it) != null }.let(::hockeyQuotesInCoupon))

        betUC.selectCouponItem(CouponItem(
            lineType = LineType.LIVE, disciplineID = 2, rootEventID = 2001, eventID = 2001, eventKindID = null,
            eventName = "SKA - CSKA", score = null to null, specialScore = null, isScoreHiddenFromUser = false,
            startTimeMillis = null, liveTimer = null, quoteID = 921, quoteName = "1", quoteValue = 2.4, paramValue = null,
            lowParamValue = null, highParamValue = null, paramString = null, hasFlexParam = null, isEventBlocked = false,
            isEventFinished = false, isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
            analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null,
        )).blockingAwait(10, TimeUnit.SECONDS)
        // Waits for the single-bet state that the selection produces before acting on the cart.
        await(streams, "bet streams") { it is BetStateStreams.Single }
        betUC.selectCarouselItem(CarouselItemPayload.AddToCart(CompositeQuoteID(2001, 921, null))).blockingAwait(10, TimeUnit.SECONDS)
        betUC.flushSingleBetToCoupon().blockingAwait(10, TimeUnit.SECONDS)

        // Only the first of the three quotes, the one added, is then marked as in the coupon.
        await(tables, "hockey quotes in the coupon") { hockeyQuotesInCoupon(it) == listOf(true, false, false) }
    }
}
