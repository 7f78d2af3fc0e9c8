/*
 * Starts the app component against StubServer, loads the config and waits for the load balancer,
 * then reads the bet settings use case without any sign-in. It checks that the use case reports
 * the user as unauthorized and gives a DimAll option with the top shadow. awaitValue pumps the
 * main looper until an accepted value arrives.
 */
package com.meldalor.betting

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import io.reactivex.Observable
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

/**
 * The bet settings' use case as [com.solrerix.app.di.BetSheetGraph] makes it: signed out, the whole
 * screen is dimmed.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BetSettingsUCTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The backend URL points at this server before anything in the component uses it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() {
        // Stops the load balancer's updates before the server closes.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun <T : Any> awaitValue(source: Observable<T>, accept: (T) -> Boolean): T {
        // A concurrent list, since values may arrive on other threads while the loop reads them.
        val values = CopyOnWriteArrayList<T>()
        val disposable = source.subscribe { values += it }
        try {
            val deadline = System.currentTimeMillis() + 30_000
            // Steps the main looper in 50 ms slices with 20 ms sleeps for up to 30 seconds, until
            // some value is accepted.
            while (values.none(accept) && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            // On timeout the error lists every value seen.
            return values.firstOrNull(accept) ?: throw AssertionError("values $values")
        } finally {
            // Disposed in finally, so the subscription ends even when the wait fails.
            disposable.dispose()
        }
    }

    private fun start() {
        // The config is loaded first, then the load balancer must report ready within 10 seconds.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @Test
    fun `signed out, everything is dimmed with the top shadow`() {
        start()
        val uc = component.betSheetGraph.betSettingsUCProvider.get()
        // An accept that always returns true takes the first value emitted.
        assertEquals(false, awaitValue(uc.rxIsUserAuthorized) { true })
        val dimming = awaitValue(uc.rxDimmingOption) { true } as BetSettingsDimmingOptionVO.DimAll
        assertTrue(dimming.topShadowIsShown)
    }
}
