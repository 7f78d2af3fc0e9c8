/*
 * Checks HelpCenterViewModel as built by the app component's factory, with the HelpCenterPayload
 * carried in the activity intent's "payload" extra. Depending on the payload's route, the tests
 * expect viewState to become one of three things. It can become Pages with a selected index, an
 * Article whose content mixes rich-text entities with a feedback item, or PlainContent holding a
 * problem state. stateWhen polls the main looper until the expected state appears, and the tests
 * then compare it with what the StubServer serves and records.
 */
package com.meldalor.feature.helpcenter

import com.solrerix.ui.core.common.vo.IStringVO
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterViewState
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleCompactVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterArticleFeedbackVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterCategoryVO
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterViewModel
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BettingAppComponent
import com.welmedor.rtrenderer.android.api.data.RTEntityVO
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
import stub.server.HelpCenterArea
import stub.server.StubServer

/** The help centre's view model as HelpCenterGraph makes it for a HelpCenterPayload, on the stand-in help-centre server. */
@RunWith(AppTestRunner::class)
class HelpCenterViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun open(payload: HelpCenterPayload): HelpCenterViewModel {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The payload rides in the intent, so the factory receives it through the activity's
        // default creation extras.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", payload)).setup().get()
        // The factory is layered over the activity's default one. The empty observeForever
        // observer keeps viewState active for the rest of the test, so it keeps publishing while
        // polled.
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[HelpCenterViewModel::class.java]
            .also { it.viewState.observeForever {} }
    }

    /**
     * Polls for up to 10 seconds, advancing the main looper by 20 ms and sleeping 10 ms per pass.
     * It returns silently on timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Returns viewState as it stands when the wait ends, even if the condition never held. The
     * callers' casts then fail.
     */
    private fun HelpCenterViewModel.stateWhen(condition: (HelpCenterViewState?) -> Boolean): HelpCenterViewState? {
        waitFor { condition(viewState.value) }
        return viewState.value
    }

    @Test
    fun theTopLevelCategoriesAreShownAsPagesWithTheirRows() {
        // A route naming only payments selects that page, which is index 1 in the order Account,
        // Payments.
        val state = open(HelpCenterPayload(rootCategoryAliases = listOf("payments")))
            .stateWhen { it is HelpCenterViewState.Pages } as HelpCenterViewState.Pages
        assertEquals(listOf("Account", "Payments").map(IStringVO::Plain), state.pages.map { it.caption })
        assertEquals(1, state.selectedPageIndex)
        assertEquals(listOf("How to sign up", "Forgot password"),
            state.pages[0].items.filterIsInstance<HelpCenterArticleCompactVO>().map { it.caption })
        // The Payments page must hold exactly one category row, whose route runs from payments
        // into deposits.
        assertEquals(listOf(listOf("payments", "deposits")),
            state.pages[1].items.filterIsInstance<HelpCenterCategoryVO>().map { it.routeFromRoot })
    }

    @Test
    fun anArticleOpensByItsRouteAndIsRated() {
        val viewModel = open(HelpCenterPayload(rootCategoryAliases = listOf("account", "how-to-sign-up-id101")))
        val article = viewModel.stateWhen { it is HelpCenterViewState.Article } as HelpCenterViewState.Article
        // The content's text is passed as the assertion message, so a failure shows what was
        // rendered.
        assertTrue(article.content.toString(), article.content.filterIsInstance<RTEntityVO.Text>()
            .any { it.toString().contains("Tap Sign up") })
        // The anchor resolves to an index into the article content. The !! fails if sign-up is
        // unknown, and the entry at that index must hold the anchored text.
        val anchor = viewModel.getScrollPositionByAnchorId("sign-up")!!
        assertTrue(article.content[anchor].toString().contains("Tap Sign up"))

        val feedback = article.content.filterIsInstance<HelpCenterArticleFeedbackVO>().single()
        // The rating is sent for the helper taken from the article's single feedback item.
        viewModel.rateArticle(feedback.articleHelper, isUseful = true)
        val area = server.area<HelpCenterArea>()
        waitFor { area.feedback.isNotEmpty() }
        // The server records one rating, post 101 marked useful.
        assertEquals(listOf("101" to true), area.feedback.map { it.post to it.isUseful })
        // After the rating, the state must be republished as an Article whose feedback item has
        // feedbackGiven set.
        val given = viewModel.stateWhen { state -> (state as? HelpCenterViewState.Article)?.content.orEmpty()
            .any { it is HelpCenterArticleFeedbackVO && it.feedbackGiven } } as HelpCenterViewState.Article
        // No feedback item may still be ungiven once the rating has gone through.
        assertTrue(given.content.none { it is HelpCenterArticleFeedbackVO && !it.feedbackGiven })
    }

    @Test
    fun anUnknownRouteShowsNotFound() {
        // Neither alias is served, so the expected state is PlainContent whose first item is a
        // ProblemStateVO.
        val state = open(HelpCenterPayload(rootCategoryAliases = listOf("nowhere", "nothing")))
            .stateWhen { it is HelpCenterViewState.PlainContent && it.content.firstOrNull() is ProblemStateVO }
            as HelpCenterViewState.PlainContent
        // single() also requires the problem item to be the only content item.
        assertEquals("Nothing found at this address", (state.content.single() as ProblemStateVO).title!!.get(app))
    }
}
