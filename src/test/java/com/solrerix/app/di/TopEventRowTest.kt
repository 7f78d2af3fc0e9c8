package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.ui.widget.epoxy.stickyheader.DoubleStickyHeaderEpoxyRecyclerView
import com.meldalor.top.impl.fon.ui.data.ExternalTopUIEvent
import com.meldalor.top.impl.fon.ui.holder.TopEventEpoxyModel_
import com.meldalor.top.impl.fon.ui.viewmodel.TopViewModel
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.solrerix.app.AppTestRunner
import com.meldalor.core.impl.fon.ui.theme.AppTheme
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
import stub.server.StubServer

/**
 * The top screen's event rows ([TopEventEpoxyModel_] in the sticky-header list) bound to the view
 * model's events from the stand-in backend: each row shows its teams and quotes, a tapped quote
 * goes to the bet slip and a tapped row opens its event.
 */
@RunWith(AppTestRunner::class)
class TopEventRowTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun View.texts() = views(this).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    @Test
    fun `the top events show as rows with their teams and quotes, a quote goes to the slip, a row opens its event`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .apply { setTheme(AppTheme.FonLight.styleResId) }
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[TopViewModel::class.java]
        viewModel.onStart()
        val events = { viewModel.bundleVO.value?.entities.orEmpty().filterIsInstance<TopEventVO>() }
        idleUntil { events().size == 4 }
        val uiEvents = mutableListOf<ExternalTopUIEvent>()
        viewModel.topEvent.observe(activity) { uiEvents += it }

        val list = DoubleStickyHeaderEpoxyRecyclerView(activity)
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        list.withModelsSupportingDoubleSticky {
            events().forEach { vo ->
                TopEventEpoxyModel_().id(vo.id.toLong())
                    .viewObject(vo)
                    .clock(component.applicationGraph.clockProvider.get())
                    .schedulerProvider(component.schedulerProvider())
                    .onAnimationEndCallback { viewModel.updateScoreChange(it) }
                    .onEventClickListener { viewModel.onEventClicked(it) }
                    .onQuoteClickListener { event, quoteId -> viewModel.onQuoteClicked(event, quoteId) }
                    .addTo(this)
            }
        }
        idleUntil { list.childCount == 4 }

        val arsenal = list.getChildAt(0)
        assertTrue(arsenal.texts().toString(), arsenal.texts().containsAll(listOf("Arsenal", "Chelsea")))
        val rawArsenal = events().first().rawEvent
        val quote = rawArsenal.quotesByMarketID.values.flatten().flatMap { it.quotes }.first()
        val quoteCell = views(arsenal).filterIsInstance<TextView>().first { it.hasOnClickListeners() && it.isShown }
        quoteCell.performClick()
        idleUntil { uiEvents.size == 1 }
        val selected = uiEvents[0] as ExternalTopUIEvent.SelectQuote
        assertEquals(1001 to quote, selected.event.eventID to selected.quote)

        views(arsenal).first { it.id == com.meldalor.top.impl.fon.R.id.vh_top_event_event_area }.performClick()
        idleUntil { uiEvents.size == 2 }
        assertEquals(1001, (uiEvents[1] as ExternalTopUIEvent.GoToEvent).event.eventId)
        activity.finish()
    }
}
