/*
 * Tests build the top screen's view model through the app component's factory, which sits over a
 * Robolectric activity's default factory, after the component is pointed at a local StubServer and
 * its config is loaded. Each test starts the view model and polls the main looper until `bundleVO`
 * holds four `TopEventVO` entries. It then makes one input: a section click, a smart filter click,
 * a live toggle, or a quote or event click. It polls again for the expected event ids or the
 * emitted UI events. The activity is created lazily and finished at the end of each test.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.top.impl.fon.ui.data.ExternalTopUIEvent
import com.meldalor.top.impl.fon.ui.data.ScrollMode
import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.top.impl.fon.ui.vo.TopSmartFilterVO
import com.meldalor.top.impl.fon.ui.vo.TopSmartFiltersVO
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO
import com.meldalor.top.impl.fon.ui.viewmodel.TopViewModel
import com.solrerix.app.AppTestRunner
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The top screen's view model as [TopScreenGraph] makes it, on the stand-in backend: once started it
 * loads both line types' top events and lists them under their sports and tournaments; then the
 * section, smart filter and live filter rules, and what a tapped quote or event asks of the screen.
 */
@RunWith(AppTestRunner::class)
class TopScreenTest {
    /**
     * JUnit makes a new instance for each test method, so each test starts its own server and sets
     * the backend URL before `setUp` asks for the config.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @Before
    fun setUp() {
        // The config has to be loaded before the view model starts. The 20 s timeout makes a
        // silent server fail the test with a timeout error instead of hanging it.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * Polls for up to 15 s. Each pass moves the main looper's clock on by 20 ms, which runs tasks
     * that are posted or delayed into that window, then sleeps 10 ms of real time so background
     * threads can deliver their results. On timeout it returns without failing, so the assertion
     * that follows reports the failure.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Built lazily, on first use after `setUp`. Because it is one activity, every
     * `startedViewModel` call in a test reads the same ViewModelStore and so gets the same view
     * model.
     */
    private val activity by lazy { Robolectric.buildActivity(ComponentActivity::class.java).setup().get() }

    /** The view model as the screen gets it, started, once it lists the four top events. */
    private fun startedViewModel(): TopViewModel {
        // `over` puts the component's registered providers in front of the activity's default
        // factory; ViewModelFactoryTest shows registered classes come from their provider.
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[TopViewModel::class.java]
        viewModel.onStart()
        // If the count never reaches four, this returns after 15 s anyway and the test's
        // assertions fail.
        idleUntil { viewModel.eventIds().size == 4 }
        return viewModel
    }

    /**
     * Keeps only event rows, so sport and tournament headers and the filter strip are left out. A
     * null bundle gives an empty list.
     */
    private fun TopViewModel.eventIds() = bundleVO.value?.entities.orEmpty().filterIsInstance<TopEventVO>().map { it.id }

    /**
     * The strip counts only when it is the first entity. With no bundle, or with something else
     * first, this is null.
     */
    private fun TopViewModel.strip() = bundleVO.value?.entities?.firstOrNull() as? TopSmartFiltersVO

    @Test
    fun `started, the top screen lists the backends top events under their sports`() {
        val viewModel = startedViewModel()

        val bundle = viewModel.bundleVO.value!!
        // The first section is the super top with `false`, and it is the one shown on start.
        assertEquals(TopSection.SuperTop(false), (bundle.sections.first() as TopSectionVO).data)
        assertEquals(
            listOf("Arsenal - Chelsea", "Liverpool - Everton", "Barcelona - Sevilla", "SKA - CSKA"),
            bundle.entities.filterIsInstance<TopEventVO>().map { "${it.team1Name} - ${it.team2Name}" },
        )
        // Finishing the activity clears its ViewModelStore, which ends the view model.
        activity.finish()
    }

    @Test
    fun `the compilations tab takes its first smart filter, another filter scrolls to itself, another tab drops the filter`() {
        val viewModel = startedViewModel()
        // `single` throws when there is no compilations section or more than one.
        val compilations = viewModel.bundleVO.value!!.sections.map { (it as TopSectionVO).data }.single { it is TopSection.Compilations }

        viewModel.onSectionClicked(compilations)
        idleUntil { viewModel.eventIds() == listOf(1001, 1002, 1003) }
        // Two filters are in the strip, and only the first is selected.
        assertEquals(listOf(true, false), viewModel.strip()!!.smartFilters.map { (it as TopSmartFilterVO).isSelected })
        // The filter is taken before the tab changes, so the tab's list comes without a scroll.
        assertNull(viewModel.strip()!!.scrollMode)

        val strips = mutableListOf<TopSmartFiltersVO>()
        // The observer is active because `setup()` resumed the activity. It gets the current value
        // at once and then every later bundle, so short-lived scroll modes are recorded and not
        // only the last one. The current strip's null scroll mode is dropped below by
        // `mapNotNull`.
        viewModel.bundleVO.observe(activity) { bundle -> (bundle.entities.firstOrNull() as? TopSmartFiltersVO)?.let(strips::add) }
        viewModel.onSmartFilterClicked(2)
        idleUntil { viewModel.eventIds() == listOf(2001) }
        // The strip scrolls to the new filter once, when it is chosen; the filter's events come after.
        assertEquals(listOf(ScrollMode.SMOOTH), strips.mapNotNull { it.scrollMode })
        assertEquals(1, viewModel.strip()!!.scrollToPosition)

        // Going back to the super top section removes the strip, so the first entity is no longer
        // a `TopSmartFiltersVO`.
        viewModel.onSectionClicked(TopSection.SuperTop(false))
        idleUntil { viewModel.eventIds().size == 4 }
        assertNull(viewModel.strip())
        activity.finish()
    }

    @Test
    fun `the live filter keeps the live events and toggles back`() {
        val viewModel = startedViewModel()

        viewModel.toggleLiveFilter()
        // With the live filter on, only events 1001 and 2001 are left. Toggling it off brings back
        // all four.
        idleUntil { viewModel.eventIds() == listOf(1001, 2001) }
        assertTrue(viewModel.isShowingLiveOnly.value!!)

        viewModel.toggleLiveFilter()
        idleUntil { viewModel.eventIds().size == 4 }
        assertFalse(viewModel.isShowingLiveOnly.value!!)
        activity.finish()
    }

    @Test
    fun `a tapped quote goes to the bet slip, an unknown one nowhere, a tapped event opens its page`() {
        val viewModel = startedViewModel()
        // `rawEvent` is the domain event behind the first listed row, and it is passed back into
        // the click handlers.
        val arsenal = viewModel.bundleVO.value!!.entities.filterIsInstance<TopEventVO>().first().rawEvent
        // Takes the first quote over all markets of the event.
        val quote = arsenal.quotesByMarketID.values.flatten().flatMap { it.quotes }.first()
        val events = mutableListOf<ExternalTopUIEvent>()
        // Records every UI event the view model emits from now on, in order.
        viewModel.topEvent.observe(activity) { events += it }

        // -1 is not one of the event's quote ids. Since the wait below ends at one event and index
        // 0 is the real quote's SelectQuote, this click emitted nothing.
        viewModel.onQuoteClicked(arsenal, -1)
        viewModel.onQuoteClicked(arsenal, quote.quoteID)
        idleUntil { events.size == 1 }
        viewModel.onEventClicked(arsenal)
        idleUntil { events.size == 2 }

        assertEquals(ExternalTopUIEvent.SelectQuote(arsenal, quote), events[0])
        val open = (events[1] as ExternalTopUIEvent.GoToEvent).event
        // The opened event carries the same id and team names as the row that was tapped.
        assertEquals(Triple(1001, "Arsenal", "Chelsea"), Triple(open.eventId, open.team1, open.team2))
        activity.finish()
    }
}
