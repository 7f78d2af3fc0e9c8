package com.meldalor.betting

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSheetAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import io.reactivex.Observable
import java.math.BigDecimal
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
 * The bet settings' use case as [com.solrerix.app.di.BetSheetGraph] makes it: signed in at the
 * stand-in backend, its settings carry the stake limits, and edits are stored for the client with
 * the favourite stakes repaired and a fast bet stake out of its limits taken back to the minimum;
 * signed out, the whole screen is dimmed.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BetSettingsUCTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() {
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun <T : Any> awaitValue(source: Observable<T>, accept: (T) -> Boolean): T {
        val values = CopyOnWriteArrayList<T>()
        val disposable = source.subscribe { values += it }
        try {
            val deadline = System.currentTimeMillis() + 30_000
            while (values.none(accept) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            return values.firstOrNull(accept) ?: throw AssertionError("values $values")
        } finally {
            disposable.dispose()
        }
    }

    private fun start() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @Test
    fun `edits are stored with the favourite stakes repaired and an out-of-limits fast bet stake set to the minimum`() {
        start()
        server.accounts.create("bettor@example.com", "secret-1")
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        BetSheetAccess.handOverSession(component)
        val uc = component.betSheetGraph.betSettingsUCProvider.get()
        val preferences = component.betSheetGraph.betPreferencesWatcherProvider.get()
        // What the settings screen keeps subscribed while it shows.
        val disposable = uc.rxBetSettings.subscribe()
        try {
            val first = awaitValue(uc.rxBetSettings) { true }
            val pack = first.secondaryContractVO
            val fastMin = pack.fastBetLimits.min!!
            val favouriteMin = pack.favoriteBetLimits.min!!
            assertTrue(first.favoriteStakeBounds != null)
            assertEquals(BetSettingsDimmingOptionVO.DimNothing, awaitValue(uc.rxDimmingOption) { true })

            val below = favouriteMin.subtract(BigDecimal.ONE)
            uc.handleUiEvent(InternalBetSettingUIEvent.FavoriteBetSumsChanged(FavoriteBetsSettingsVO(
                percentSums = listOf(BigDecimal.ZERO, BigDecimal("5"), BigDecimal("150"), BigDecimal("5")),
                absoluteSums = listOf(BigDecimal.ZERO, favouriteMin, below, favouriteMin),
            ))).blockingAwait(10, TimeUnit.SECONDS)
            // The next edit builds on the stored settings, as the screen's next one does.
            awaitValue(uc.rxBetSettings) { preferences.betSettings?.favoriteBetsSumPercent == listOf(BigDecimal("5")) }
            uc.handleUiEvent(InternalBetSettingUIEvent.FastBetInputChanged(Amount(fastMin.subtract(BigDecimal.ONE), pack.userCurrency)))
                .blockingAwait(10, TimeUnit.SECONDS)

            val stored = preferences.betSettings!!
            assertEquals(listOf(BigDecimal("5")), stored.favoriteBetsSumPercent)
            assertEquals(listOf(favouriteMin), stored.favoriteBetsSumAbsolute)
            assertEquals(BetChangeSettings.FastBetSettings.Enabled(fastMin), stored.betChangeSettings.fastBetSettings)
        } finally {
            disposable.dispose()
        }
    }

    @Test
    fun `signed out, everything is dimmed with the top shadow`() {
        start()
        val uc = component.betSheetGraph.betSettingsUCProvider.get()
        assertEquals(false, awaitValue(uc.rxIsUserAuthorized) { true })
        val dimming = awaitValue(uc.rxDimmingOption) { true } as BetSettingsDimmingOptionVO.DimAll
        assertTrue(dimming.topShadowIsShown)
    }
}
