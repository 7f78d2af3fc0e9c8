package com.solrerix.app.di

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionEventVO
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionFinishedEventVO
import com.meldalor.subscription.impl.ui.data.EventSubscriptionProblemStateAction
import com.meldalor.subscription.impl.ui.viewmodel.EventSubscriptionViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * My bets' favourites page's view model as [EventSubscriptionGraph] registers it, on the stand-in
 * backend's line: a followed event in the line gets its row, one no longer in it a finished row.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EventSubscriptionPageTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    private var started = false

    @After
    fun stop() {
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun viewModel(): EventSubscriptionViewModel {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[EventSubscriptionViewModel::class.java]
    }

    private fun follow(eventId: Int, team1: String, team2: String) {
        val uc = component.applicationGraph.subscriptionGraph.eventSubscriptionUCProvider.get()
        assertTrue(uc.subscribe(EventSubscription(eventId, team1, team2, null, null, EventSubscriptionType.FAVORITE,
            "Premier League", 1, 1, LineType.LIVE), false).subscribeOn(Schedulers.io()).blockingGet())
    }

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    @Test
    fun `a followed event is listed with its teams, one gone from the line as finished`() {
        follow(1001, "Arsenal", "Chelsea")
        follow(9999, "Old A", "Old B")
        val viewModel = viewModel()

        idleUntil { viewModel.items.value.orEmpty().any { it is EventSubscriptionEventVO } }
        val row = viewModel.items.value!!.filterIsInstance<EventSubscriptionEventVO>().single()
        assertEquals(1001, row.eventId)
        assertEquals("Arsenal" to "Chelsea", row.teamName1[app].toString() to row.teamName2!![app].toString())
        val finished = viewModel.items.value!!.filterIsInstance<EventSubscriptionFinishedEventVO>().single()
        assertEquals(9999, finished.eventId)
        assertEquals(true, viewModel.isAnyFinishedEventExist.value)
    }

    @Test
    fun `with no followed events the page asks to follow some and offers the populars`() {
        val viewModel = viewModel()

        idleUntil { viewModel.items.value.orEmpty().any { it is ProblemStateVO } }
        assertEquals(EventSubscriptionProblemStateAction.ACTION_POPULARS,
            (viewModel.items.value!!.single() as ProblemStateVO).action)
    }
}
