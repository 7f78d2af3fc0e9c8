/*
 * Exercises the news feature through the app's dependency graph, with the backend URL pointed at a
 * StubServer whose ContentArea each test fills. View models come from the component's
 * viewModelFactory over a throwaway ComponentActivity, so they are built the way the app builds
 * them, including the payload extra they read. Asynchronous loads are awaited by pumping the main
 * looper in short steps until a LiveData value or the view tree matches, for up to ten seconds.
 * The fragment test adds a NewsPageFragment to a themed host activity and reads the captions of
 * the NewsWidget rows it shows.
 */
package com.meldalor.feature.news

import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.feature.news.api.domain.NewsButton
import com.meldalor.feature.news.api.domain.NewsDetails
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.commons.ui.vo.NewsFooterVO
import com.meldalor.feature.news.commons.ui.vo.NewsHeaderVO
import com.meldalor.feature.news.commons.ui.vo.NewsVO
import com.meldalor.feature.news.impl.ui.data.NewsPage
import com.meldalor.feature.news.impl.ui.view.child.NewsPageFragment
import com.meldalor.feature.news.impl.ui.widget.NewsWidget
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.news.impl.ui.data.NewsState
import com.meldalor.feature.news.impl.ui.viewmodel.NewsDetailsViewModel
import com.meldalor.feature.news.impl.ui.viewmodel.NewsViewModel
import com.meldalor.feature.news.impl.ui.viewmodel.child.NewsPageViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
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
import stub.server.ContentArea
import stub.server.StubServer

/** The news list, its pages and one piece of news, as the graph makes their view models, from the stand-in CMS. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class NewsGraphTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The backend URL is set when the test instance is built, before any view model exists, so the
     * graph's requests in these tests go to this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Typed handle on the server's content area. put stores an entry under a type name and
     * category and returns it, and the details test takes its id from that return value.
     */
    private val cms = server.area<ContentArea>()

    /**
     * JUnit builds a new instance per test, so each test has its own server, closed here.
     */
    @After
    fun stop() = server.close()

    /**
     * Minimal AppCompat host for fragments. The drawer and web-redirect members do nothing,
     * checkUriIsWeb answers true and handleWebRedirect answers false. Its only content is a
     * FrameLayout with the id SCREEN, which serves as the fragment container.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // The theme is set before super.onCreate so views inflated afterwards resolve the app
            // theme's attributes.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = SCREEN })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val SCREEN = 0x7f0a7797 }
    }

    /**
     * Flattens a view tree depth-first with the root first, so callers can filter it by widget
     * type.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Loads the app config first and blocks for up to 20 s, throwing if that runs out. It then
     * starts a ComponentActivity whose intent carries the payload under the key payload. Finally
     * it asks the component's factory, layered over the activity's default factory, for a model of
     * the given type in that activity's store.
     */
    private fun <T : ViewModel> viewModel(type: Class<T>, payload: Parcelable? = null): T {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val intent = Intent(app, ComponentActivity::class.java)
        if (payload != null) intent.putExtra("payload", payload)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[type]
    }

    /**
     * Observing forever keeps the LiveData active so its source emits without a lifecycle owner.
     * The loop idles the looper in 50 ms virtual steps and sleeps 20 ms of real time between them
     * so background work can progress, until done accepts the value or ten seconds pass.
     */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        observeForever {}
        val deadline = System.currentTimeMillis() + 10_000
        while (value?.let(done) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // When the deadline passes, the current value is returned as it is and must be non-null,
        // leaving any mismatch to the caller's assertion.
        return value!!
    }

    @Test
    fun `the news list shows the categories that have news, and a page lists its news newest first`() {
        // Dates 100 and 200 in one category set the order under test: newest first puts Final
        // tonight before Cup draw.
        cms.put("Content.News", "older", mapOf("caption" to "Cup draw", "date" to 100), category = "sport")
        cms.put("Content.News", "newer", mapOf("caption" to "Final tonight", "date" to 200), category = "sport")
        cms.put("Content.News", "blog", mapOf("caption" to "Our blog", "date" to 150), category = "blog")
        // Marked unpublished, this is the only entry in wins.
        cms.put("Content.News", "hidden", mapOf("caption" to "Draft", "published" to false), category = "wins")

        val list = viewModel(NewsViewModel::class.java)
        list.init(null)
        val loaded = list.state.await { it is NewsState.Loaded } as NewsState.Loaded

        // Only unpublished news in "wins": no page for it.
        assertEquals(listOf(NewsPage.SPORT, NewsPage.BLOG), loaded.pages)

        // The page model gets NewsPage.SPORT as its payload extra, so only the two sport entries
        // are expected and Our blog must not appear.
        val page = viewModel(NewsPageViewModel::class.java, NewsPage.SPORT)
        val items = page.newsItems.await { it.isNotEmpty() }
        // Only NewsVO rows are compared, so other item types the page adds do not affect the
        // check.
        assertEquals(listOf("Final tonight", "Cup draw"), items.filterIsInstance<NewsVO>().map { it.news.caption })
    }

    @Test
    fun `a piece of news opened by its id shows its header, body and button, and an unknown id an error`() {
        // The returned entry carries the id the server assigned. It is used both to open the
        // details and in the expected footer.
        val entry = cms.put("Content.News", "final", mapOf("caption" to "Final tonight", "body" to "Kick-off at nine.",
            "button" to mapOf("caption" to "Bet now", "link" to "/line")), category = "sport")

        val details = viewModel(NewsDetailsViewModel::class.java, NewsDetailsPayload(NewsDetails.ById(entry.id)))
        // Waiting for a header as the first item skips past whatever the list holds while loading.
        val items = details.detailsItems.await { it.firstOrNull() is NewsHeaderVO }

        assertEquals("Final tonight", (items.first() as NewsHeaderVO).news.caption)
        // Equality with a freshly built footer requires the entry id and the button's caption and
        // link to match exactly what was stored.
        assertEquals(NewsFooterVO(entry.id, NewsButton("Bet now", "/line")), items.last())
        // More than two items means the body produced at least one row between the header and the
        // footer.
        assertTrue(items.size > 2)

        val missing = viewModel(NewsDetailsViewModel::class.java, NewsDetailsPayload(NewsDetails.ById("no-such-news")))
        val error = missing.detailsItems.await { list -> list.any { it is ProblemStateVO } }
        // The description is resolved against the application context by indexing with app. Only
        // non-blank text is required, not a particular message.
        assertTrue((error.last() as ProblemStateVO).description!![app].isNotBlank())
    }

    @Test
    fun `a news page shows a row per piece of news the list loaded for its category, newest first`() {
        cms.put("Content.News", "older", mapOf("caption" to "Cup draw", "date" to 100), category = "sport")
        cms.put("Content.News", "newer", mapOf("caption" to "Final tonight", "date" to 200), category = "sport")
        cms.put("Content.News", "blog", mapOf("caption" to "Our blog", "date" to 150), category = "blog")
        // The pages show what the news list loaded.
        val list = viewModel(NewsViewModel::class.java)
        list.init(null)
        list.state.await { it is NewsState.Loaded }

        // A separate host activity shows the fragment; the ComponentActivity behind the list model
        // only scoped that model.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // commitNow adds the fragment synchronously, so its view exists before polling starts.
        host.supportFragmentManager.beginTransaction()
            .add(HostActivity.SCREEN, NewsPageFragment.instantiate(NewsPage.SPORT)).commitNow()
        // Takes the first child of each NewsWidget as its caption TextView, so the cast depends on
        // that widget's child order.
        fun captions() = views(host.window.decorView).filterIsInstance<NewsWidget>()
            .map { (it.getChildAt(0) as TextView).text.toString() }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls until at least two rows are present or ten seconds pass.
        while (captions().size < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }

        assertEquals(listOf("Final tonight", "Cup draw"), captions())
        host.finish()
    }
}
