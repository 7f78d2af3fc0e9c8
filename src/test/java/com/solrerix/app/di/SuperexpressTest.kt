/*
 * Exercises the superexpress use cases bound by SuperexpressGraph against a StubServer, with the
 * feature on and an account signed in. @Before loads the config, waits for the load balancer,
 * signs in, gives the session to the profile and keeps updateSuperexpressInfo running. Tests then
 * read the draw, place a coupon, or drive the bet sheet's use case and view-model delegate.
 * awaitValue and idle pump the main looper while polling streams. Subscriptions are disposed
 * before the load balancer stops and the server closes.
 */
package com.solrerix.app.di

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.meldalor.betting.api.domain.data.BetInputError
import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.superexpress.api.domain.usecase.ISuperexpressUC
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCoupon
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetInfo
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetStateStreams
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressQuoteType
import com.meldalor.superexpress.impl.fon.domain.usecase.ISuperexpressBetUC
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetBottomSheetState
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetInfoState
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.ConfigArea
import stub.server.StubServer
import stub.server.SuperexpressArea
import stub.server.accounts

/**
 * The superexpress use case as [SuperexpressGraph] binds it, on a session signed in at the
 * stand-in backend with the feature on: the open draw loads, and a coupon with picks is placed
 * through the request-id, registration and result steps, charged and counted in the pool.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class SuperexpressTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Balance 1000: the checks expect 960 after a 40 stake, and refuse 2000 for lack of funds.
     */
    private val account = server.accounts.create("toto@example.com", "secret-1").apply { saldo = 1_000.0 }
    /**
     * Collects subscriptions that must end before the server closes.
     */
    private val disposables = CompositeDisposable()
    private lateinit var superexpressUC: ISuperexpressUC

    @Before
    fun signInAndStart() {
        server.area<ConfigArea>().features.add("tote_v_3", JsonObject().apply { addProperty("enabled", true) })
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "toto@example.com", "secret-1")
        // What the controllers' coordinator does on the main host: the session's saldo to the profile.
        component.applicationGraph.profileGraph.profileConsumerProvider.get()
            .acceptSessionInfo(ProcessAccess.sessionWatcher(component).sessionInfo)
        superexpressUC = component.applicationGraph.superexpressGraph.superexpressUCProvider.get()
        // Keeps the draw info loading for the whole test; a failed load raises an AssertionError
        // from the error callback instead of being dropped.
        disposables.add(superexpressUC.updateSuperexpressInfo().subscribe({}, { throw AssertionError(it) }))
    }

    @After
    fun stop() {
        // Disposed first, so no update runs against a stopped load balancer or a closed server.
        disposables.dispose()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Advances the main looper's clock by 50 ms, running the tasks due, then sleeps 20 ms of real
     * time for work on other threads.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(20)
    }

    /**
     * Collects every emission into a thread-safe list, because values may arrive off the test
     * thread. It polls with idle for up to 30 s. It returns the first value that accept takes;
     * otherwise it throws with all values, the server log and the stream's error as cause. The
     * subscription is disposed on both paths.
     */
    private fun <T : Any> awaitValue(source: Observable<T>, accept: (T) -> Boolean): T {
        val values = CopyOnWriteArrayList<T>()
        var error: Throwable? = null
        val disposable = source.subscribe({ values += it }, { error = it })
        try {
            val deadline = System.currentTimeMillis() + 30_000
            while (values.none(accept) && System.currentTimeMillis() < deadline) idle()
            return values.firstOrNull(accept) ?: throw AssertionError("values $values; served ${server.log}", error)
        } finally {
            disposable.dispose()
        }
    }

    /**
     * Waits for a Success and unwraps the draw it holds.
     */
    private fun awaitDraw(): SuperexpressData =
        (awaitValue(superexpressUC.rxSuperexpress) { it.toNullable() is FallibleInstance.Success }
            .toNullable() as FallibleInstance.Success).instance

    @Test
    fun `the open draw loads and a coupon with picks is placed, charged and counted in the pool`() {
        val draw = awaitDraw()
        val open = server.area<SuperexpressArea>().current
        assertEquals(open.id, draw.id)
        assertEquals(SuperexpressArea.GAMES, draw.games.size)
        assertEquals(open.games[3].team1, draw.games[3].team1)
        // The server gives the end in seconds and the draw holds milliseconds: 1000 s would become
        // 1,000,000 ms.
        assertEquals(open.endedSeconds * 1000, draw.endTimeInMillis)
        // The pool is empty before any coupon.
        assertEquals(0.0, draw.games[0].pool.win1, 0.0)

        // Win 1 in every game, the draw too in the first two: 2 x 2 = 4 variants, 40 at the least.
        val allGames = (1 shl draw.games.size) - 1
        // homeWin sets every game's bit, draw sets games 0 and 1 (0b11), and awayWin sets none.
        // Games 0 and 1 each have two outcomes, so 2 × 2 = 4 variants.
        val coupon = SuperexpressCoupon(superexpressId = draw.id, amount = 40.0, homeWin = allGames, draw = 0b11, awayWin = 0)
        // toList gathers every status until the placement completes; after 20 s it fails.
        val statuses = superexpressUC.placeSuperExpress(coupon).toList().timeout(20, TimeUnit.SECONDS).blockingGet()

        assertTrue(statuses.toString(), statuses.first() is BetPlaceStatus.Begin)
        // The cast fails if the last status is not Success.
        val success = statuses.last() as BetPlaceStatus.Success
        val ticket = server.area<SuperexpressArea>().tickets.single()
        assertEquals(ticket.regId, success.regId)
        // Masks in the order home win, draw, away win, as placed.
        assertEquals(listOf(allGames, 0b11, 0), ticket.masks)
        // 1000 − 40 = 960.
        assertEquals(960.0, account.saldo, 1e-9)

        // The next load shows the stake in the pool: half of game 0's stakes on win 1, half on the draw.
        superexpressUC.updateSuperexpressInfo().subscribe().also { disposables.add(it) }
        // Waits for the reload whose pool holds the 40 staked.
        val reloaded = awaitValue(superexpressUC.rxSuperexpress) {
            (it.toNullable() as? FallibleInstance.Success)?.instance?.poolSum == 40.0
        }.toNullable() as FallibleInstance.Success
        // Win 1 and draw each appear in 2 of the 4 variants of game 0, so each gets 50%.
        assertEquals(50.0, reloaded.instance.games[0].pool.win1, 1e-9)
        assertEquals(50.0, reloaded.instance.games[0].pool.draw, 1e-9)
        // Game 5 had only win 1 picked, so it takes the whole 100%.
        assertEquals(100.0, reloaded.instance.games[5].pool.win1, 1e-9)
    }

    /** The bet sheet's use case from the graph, its draw loaded and its picks read back. */
    private fun betSheet(): Pair<ISuperexpressBetUC, SuperexpressBetStateStreams.Bet> {
        val betUC = component.applicationGraph.superexpressGraph.betUCProvider.get()
        // The outcomes are loaded before the state streams are read.
        betUC.loadOutcomes().timeout(20, TimeUnit.SECONDS).blockingAwait()
        // Waits for the Bet state, which carries the streams read by the tests.
        val streams = awaitValue(betUC.rxStateStreams) { it is SuperexpressBetStateStreams.Bet } as SuperexpressBetStateStreams.Bet
        // The picks kept on the device for this draw (from an earlier sheet) are cleared first.
        betUC.selectCarouselItem(SuperexpressCarouselItemPayload.CancelSelection).timeout(10, TimeUnit.SECONDS).blockingAwait()
        return betUC to streams
    }

    /**
     * A toggle: a second call with the same game and type removes the pick.
     */
    private fun ISuperexpressBetUC.pick(game: Int, type: SuperexpressQuoteType) =
        toggleOutcome(CompositeQuoteId(game, type)).timeout(10, TimeUnit.SECONDS).blockingAwait()

    /**
     * Returns the first Input state holding the given stake. BigDecimal equality counts scale, so
     * "40" matches only 40 and not 40.0; both sides are built from the same string.
     */
    private fun ISuperexpressBetUC.stake(value: String, streams: SuperexpressBetStateStreams.Bet): BetInputState {
        notifyOnManualStakeChange(BigDecimal(value), false)
        return awaitValue(streams.rxInputState) { (it as? BetInputState.Input)?.stake == BigDecimal(value) }
    }

    @Test
    fun `the stake is held to the draw's least stake per variant, its largest stake and the balance`() {
        val (betUC, streams) = betSheet()
        repeat(SuperexpressArea.GAMES) { betUC.pick(it, SuperexpressQuoteType.WIN1) }
        betUC.pick(0, SuperexpressQuoteType.DRAW)
        // Win 1 everywhere, plus a draw in game 0 and win 2 in game 1: 2 × 2 = 4 variants, with
        // every game picked.
        betUC.pick(1, SuperexpressQuoteType.WIN2)
        awaitValue(streams.rxSuperexpressBetInfoState) { it == SuperexpressBetInfo(4, SuperexpressArea.GAMES) }

        // 30 is below the least stake for 4 variants, which is 40, that is 10 per variant.
        val under = (betUC.stake("30", streams) as BetInputState.Input).error as BetInputError.UnderMinLimit
        // compareTo is used because BigDecimal equals would also compare scale.
        assertEquals(0, BigDecimal(40).compareTo(under.minLimit))
        val over = (betUC.stake("200000", streams) as BetInputState.Input).error as BetInputError.OverMaxLimit
        assertEquals(0, BigDecimal(100_000).compareTo(over.maxLimit))
        // 2000 is more than the 1000 balance.
        assertEquals(BetInputError.InsufficientFunds(true, false), (betUC.stake("2000", streams) as BetInputState.Input).error)
        // 40 meets the least stake, is within the largest and the balance, so no error is
        // reported.
        assertNull((betUC.stake("40", streams) as BetInputState.Input).error)
    }

    @Test
    fun `a second tap takes a pick back, and a game left without a pick makes no variants and the coupon is refused`() {
        val (betUC, streams) = betSheet()
        repeat(SuperexpressArea.GAMES - 1) { betUC.pick(it, SuperexpressQuoteType.WIN1) }
        // Game 0 now holds two picks, but the last game holds none, so there are 0 variants, with
        // GAMES − 1 games picked.
        betUC.pick(0, SuperexpressQuoteType.DRAW)
        awaitValue(streams.rxSuperexpressBetInfoState) { it == SuperexpressBetInfo(0, SuperexpressArea.GAMES - 1) }
        // The second tap removes game 0's draw; the draw in the last game then covers every game
        // with one pick each, giving 1 variant.
        betUC.pick(0, SuperexpressQuoteType.DRAW)
        betUC.pick(SuperexpressArea.GAMES - 1, SuperexpressQuoteType.DRAW)
        awaitValue(streams.rxSuperexpressBetInfoState) { it == SuperexpressBetInfo(1, SuperexpressArea.GAMES) }
        // Taking the last game's pick back returns to 0 variants.
        betUC.pick(SuperexpressArea.GAMES - 1, SuperexpressQuoteType.DRAW)
        awaitValue(streams.rxSuperexpressBetInfoState) { it == SuperexpressBetInfo(0, SuperexpressArea.GAMES - 1) }

        betUC.stake("50", streams)
        // placeBet completes even though the coupon is refused; the refusal arrives as a state on
        // rxInputState.
        betUC.placeBet().timeout(20, TimeUnit.SECONDS).blockingAwait()
        val refused = awaitValue(streams.rxInputState) { it is BetInputState.BetProcess.BetError } as BetInputState.BetProcess.BetError
        // The refusal carries code 100, no ticket is stored and the balance is unchanged.
        assertEquals(100, (refused.errorData as ErrorData.Message).errorCode)
        assertTrue(server.area<SuperexpressArea>().tickets.isEmpty())
        assertEquals(1_000.0, account.saldo, 1e-9)
    }

    @Test
    fun `a pick made through the bet sheet's view-model delegate shows in the sheet's state`() {
        // The delegate is built only after the draw has loaded.
        awaitDraw()
        // The delegate's work runs in these scopes; disposing them in finally ends it.
        val scopes = ScopesProvider()
        val delegate = component.applicationGraph.superexpressGraph.bottomSheetBetVMDelegate(scopes)
        val sheet = CopyOnWriteArrayList<SuperexpressBetBottomSheetState>()
        val info = CopyOnWriteArrayList<SuperexpressBetInfoState>()
        // observeForever has no lifecycle, so every state is collected until the test ends.
        delegate.bottomSheetState.observeForever { sheet += it }
        delegate.superexpressBetInfoState.observeForever { info += it }
        // Like awaitValue, but for conditions on the LiveData lists, failing with both lists and
        // the server log.
        fun await(condition: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 30_000
            while (!condition() && System.currentTimeMillis() < deadline) idle()
            assertTrue("sheet $sheet; info $info; served ${server.log}", condition())
        }
        try {
            // The picks kept on the device for this draw (from an earlier sheet) are cleared first.
            delegate.selectCarouselItem(SuperexpressCarouselItemPayload.CancelSelection)
            // The sheet state read here after the cancel is the one the first pick must leave
            // unchanged.
            await { sheet.lastOrNull() == SuperexpressBetBottomSheetState(true, false, true) }

            // A pick counts at once; the sheet offers the bet only when the picks make a variant
            // (a pick in every game).
            delegate.toggleQuote(CompositeQuoteId(2, SuperexpressQuoteType.DRAW))
            // The texts are resources, resolved with the application context.
            await { info.lastOrNull()?.selectedQuotesText?.get(app) == "Events picked: 1" }
            assertEquals("Variants: 0", info.last().variantsText.get(app))
            assertEquals(SuperexpressBetBottomSheetState(true, false, true), sheet.last())
            (0 until SuperexpressArea.GAMES).filter { it != 2 }.forEachIndexed { picked, game ->
                delegate.toggleQuote(CompositeQuoteId(game, SuperexpressQuoteType.WIN1))
                // Game 2 was picked first, so the first game in this loop (index 0) brings the
                // count to 2.
                await { info.lastOrNull()?.selectedQuotesText?.get(app) == "Events picked: ${picked + 2}" }
            }
            // The middle flag turns true only once every game holds a pick, that is, once there is
            // a variant.
            await { sheet.last() == SuperexpressBetBottomSheetState(true, true, true) }
            assertEquals("Variants: 1", info.last().variantsText.get(app))
        } finally {
            // Ends the delegate's subscriptions even when an assertion fails.
            scopes.onClearDisposables.dispose()
        }
    }
}
