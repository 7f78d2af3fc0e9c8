/*
 * Builds PromoViewModel through the component's view model factory, inside a Robolectric activity
 * whose intent carries a PromoPayload, and reads the rows it publishes from content the StubServer
 * serves. Each test first fills or clears the server's promo entry and then calls items(). That
 * loads the config, makes the view model, and pumps the main looper until the rows settle or 10
 * seconds pass. A new server is started for each test instance and closed after each test.
 */
package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.feature.promo.impl.ui.viewmodel.PromoViewModel
import com.meldalor.promo.api.ui.data.PromoPayload
import com.solrerix.app.AppTestRunner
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
import stub.server.ContentArea
import stub.server.StubServer

/**
 * The promo page's view model as PromoGraph makes it, on the stand-in CMS: the page's markup rows,
 * or the empty state when the CMS has no promo page.
 */
@RunWith(AppTestRunner::class)
class PromoViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is pointed at the StubServer before any request, so the config and content
     * loads below reach it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun items(): List<Any> {
        // The config is loaded before the view model exists and blocks for up to 20 seconds; a
        // timeout throws and fails the test.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The PromoPayload rides under the intent extra "payload". ComponentActivity's default
        // creation extras carry the intent extras, so the view model is created with them.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", PromoPayload())).setup().get()
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[PromoViewModel::class.java]
        // Without an observer the LiveData stays inactive, and derived values may never be
        // computed.
        viewModel.items.observeForever {}
        val until = System.currentTimeMillis() + 10_000
        // The loop keeps going while the rows are null, empty or exactly [LoadingVO]. For example,
        // [LoadingVO] loops again, while [ProblemStateVO] or any markup rows stop it. After 10
        // seconds whatever is there is returned.
        while (viewModel.items.value.orEmpty().let { it.isEmpty() || it == listOf(LoadingVO) } && System.currentTimeMillis() < until) {
            // idleFor advances the paused main looper by 20 ms and runs what falls due; the short
            // sleep gives background threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return viewModel.items.value.orEmpty()
    }

    @Test
    fun thePromoPageIsShownAsItsMarkupRows() {
        server.area<ContentArea>().put("Content.UserPage", "promo", mapOf("body" to "Double odds on **Sundays**"))
        val items = items()
        assertTrue(items.toString(), items.isNotEmpty() && items.none { it is ProblemStateVO || it === LoadingVO })
        assertTrue(items.toString(), items.toString().contains("Double odds on"))
    }

    @Test
    fun withoutAPromoPageTheEmptyStateShows() {
        // Only the promo entry of Content.UserPage is removed; the other content entries stay in
        // place.
        server.area<ContentArea>().entries.removeIf { it.className == "Content.UserPage" && it.alias == "promo" }
        // single() throws unless exactly one row is left, and the cast fails if that row is not a
        // ProblemStateVO.
        val problem = items().single() as ProblemStateVO
        assertEquals("No promotions yet", problem.title!!.get(app))
    }
}
