package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO
import com.meldalor.top.impl.fon.ui.viewmodel.TopViewModel
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The top screen's view model as [TopScreenGraph] makes it, on the stand-in backend: once started it
 * loads both line types' top events and lists them under their sports and tournaments.
 */
@RunWith(AppTestRunner::class)
class TopScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun `started, the top screen lists the backends top events under their sports`() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[TopViewModel::class.java]

        viewModel.onStart()
        idleUntil { viewModel.bundleVO.value?.entities.orEmpty().filterIsInstance<TopEventVO>().size == 4 }

        val bundle = viewModel.bundleVO.value!!
        assertEquals(TopSection.SuperTop(false), (bundle.sections.first() as TopSectionVO).data)
        assertEquals(
            listOf("Arsenal - Chelsea", "Liverpool - Everton", "Barcelona - Sevilla", "SKA - CSKA"),
            bundle.entities.filterIsInstance<TopEventVO>().map { "${it.team1Name} - ${it.team2Name}" },
        )
        activity.finish()
    }
}
