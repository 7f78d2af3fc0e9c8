/*
 * Builds a ControllersCoordinator through its generated factory. The real client, profile,
 * settings, restrictions and bet-preference controllers come from the fixture's ProfileGraph, the
 * session is the fixture's own, and the operations and bets history repositories come from
 * HistoryGraph. Every other part is a proxy from quiet(). The coordinator is bound to a lifecycle
 * the test drives by hand, both histories are loaded, and then the session signs out. The test
 * waits until both repositories emit empty state again.
 */
package com.meldalor.history

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.lifecycle.ApplicationLifecycleOwner
import com.meldalor.data.controller.ControllersCoordinator_Factory
import com.meldalor.feature.favoriteteam.impl.fon.domain.usecase.SyncFavoriteTeamsUC
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.HistoryGraph
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import stub.server.HistoryArea

/**
 * The controllers coordinator bound to a screen's lifecycle, over the app's session, profile and
 * history parts signed in at the stand-in backend: signing out clears the loaded history.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class ControllersCoordinatorTest {

    private val fixture = SignedInFixture()
    private val graph = HistoryGraph(
        { fixture.app }, { fixture.http() }, { com.google.gson.GsonBuilder() }, { fixture.holder }, { fixture.proxy },
        { fixture.clock }, { fixture.deviceInfo },
        { fixture.stub { null } }, { fixture.session.watcher }, { fixture.features() }, { fixture.localeManager },
        { ApplicationLifecycleOwner() }, { fixture.schedulers }, { PaperCacheFactory(fixture.clock) },
    )

    @After
    fun tearDown() = fixture.close()

    /** A part the sign-out does not reach: its streams stay quiet and its actions complete. */
    private inline fun <reified T> quiet(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.returnType) {
                // Actions complete at once, so anything the coordinator chains after them goes on
                // running.
                Completable::class.java -> Completable.complete()
                // Observable and Single results never emit and never finish, so these parts push
                // nothing into the coordinator.
                Observable::class.java -> Observable.never<Any>()
                Single::class.java -> Single.never<Any>()
                // A Maybe completes empty, so a caller waiting for it finishes without a value.
                Maybe::class.java -> Maybe.empty<Any>()
                // A primitive boolean must get a value, because a proxy that returns null for a
                // primitive return type throws a NullPointerException.
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        } as T

    @Test
    fun signingOutClearsTheOperationsAndTheBetsHistory() {
        val account = fixture.signIn()
        fixture.server.area<HistoryArea>().place(account.clientId, "single", 1_000, listOf(HistoryArea.Bet(101, "Home - Away", "1", 2.5)))
        val profile = fixture.profile
        // The arguments follow the generated factory's parameter order. The checks below read the
        // repositories through the same providers again, and they only see the clearing if those
        // calls return the instances passed here.
        val coordinator = ControllersCoordinator_Factory.newInstance(
            quiet(), profile.clientControllerProvider.get(), fixture.session, profile.profileControllerProvider.get(),
            profile.profileSettingsControllerProvider.get(), profile.restrictionsControllerProvider.get(),
            profile.betPreferencesControllerProvider.get(), quiet(), quiet(), quiet(), quiet(), quiet(), quiet(),
            fixture.localeManager, SyncFavoriteTeamsUC(quiet()), quiet(), fixture.schedulers,
            graph.operationsRepositoryProvider.get(), graph.bettingHistoryRepositoryProvider.get(),
        )
        val owner = object : LifecycleOwner {
            // createUnsafe skips LifecycleRegistry's main-thread checks, so the state can be set
            // from the test thread.
            val registry = LifecycleRegistry.createUnsafe(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        // The coordinator is bound while the registry is still in its initial state, so it sees
        // the move to STARTED below.
        coordinator.bindCoordinatorToLifecycle(owner.lifecycle, false)
        owner.registry.currentState = Lifecycle.State.STARTED

        val operations = graph.operationsRepositoryProvider.get()
        val bets = graph.bettingHistoryRepositoryProvider.get()
        assertTrue(operations.loadFirstOperationsPage("en").blockingGet() is FallibleInstance.Success)
        // One coupon was placed, so the merged operations list holds one entry.
        assertEquals(1, operations.rxHistoryBundle.blockingFirst().mergedOperations.size)
        assertTrue(bets.loadFirstBettingHistoryPage("en", emptyList()).blockingGet() is FallibleInstance.Success)
        assertTrue(bets.rxBetTypes.blockingFirst().isNotEmpty())

        // Sign-out is awaited for up to 10 seconds. The Boolean it returns is not checked; the
        // timeouts below catch a sign-out that never lands.
        fixture.session.updater.signOut().blockingAwait(10, TimeUnit.SECONDS)
        // This runs whatever the sign-out posted to the main looper before the repositories are
        // read.
        ShadowLooper.idleMainLooper()

        // The filter skips the bundle loaded before sign-out. If no cleared bundle comes within 10
        // seconds, the timeout throws and fails the test.
        val cleared = operations.rxHistoryBundle.filter { it.state == null }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(0, cleared.mergedOperations.size)
        assertNull(cleared.state)
        assertTrue(bets.rxBetTypes.filter { it.isEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().isEmpty())
    }
}
