/*
 * Checks that the scope settings repository from the application graph reads the session settings
 * and the market from StubServer's ScopeArea, keyed by the device's two-letter locale. The config
 * load and the load balancer's startup both have to finish before the repository is used. The
 * balancer is stopped and the server closed after the test.
 */
package com.solrerix.app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.solrerix.app.AppTestRunner
import stub.server.ScopeArea
import stub.server.StubServer

/**
 * The device's market scope and its session settings as the app's graph binds them (the controllers
 * coordinator tracks the market, the main host's session restriction fetches the settings), from the
 * stand-in backend by the app's language.
 */
@RunWith(AppTestRunner::class)
class ScopeSettingsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() {
        // The balancer is stopped before the server closes.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    @Test
    fun theMarketOfTheAppsLanguageAndItsSettingsComeFromTheBackend() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait returns false on timeout, which fails assertTrue instead of hanging.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val scope = server.area<ScopeArea>()
        // Worked case: the device's locale maps to market 1700, and 1700 maps to settings whose
        // first two values the repository reports as fullAuthIntervalMillis 3_600_000 (one hour)
        // and inactivityTimeoutMillis 900_000 (15 minutes).
        scope.markets[component.applicationGraph.deviceInfoProvider.get().localeISO2] = 1700
        scope.settings[1700] = ScopeArea.Settings(3_600_000, 900_000, true)
        val repository = component.applicationGraph.scopeSettingsRepositoryProvider.get()

        assertTrue(repository.fetchScopeSettings().blockingAwait(20, TimeUnit.SECONDS))
        assertEquals(3_600_000L, repository.scopeSettings.fullAuthIntervalMillis)
        assertEquals(900_000L, repository.scopeSettings.inactivityTimeoutMillis)

        // Market tracking is subscribed before rxScopeMarket is read and disposed at the end.
        val tracking = repository.trackScopeMarket().subscribe()
        assertEquals(1700, repository.rxScopeMarket.timeout(20, TimeUnit.SECONDS).blockingFirst().toNullable())
        assertEquals(1700, repository.scopeMarket)
        tracking.dispose()
    }
}
