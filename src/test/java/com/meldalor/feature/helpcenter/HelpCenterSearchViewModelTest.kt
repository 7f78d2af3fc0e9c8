/*
 * Checks HelpCenterSearchViewModel as built by the app component's view model factory. open starts
 * an activity whose intent carries a HelpCenterSearchPayload under "payload". It then asks a
 * ViewModelProvider for the view model with the activity's default creation extras, which carry
 * that intent's extras. Tests call search and poll items until an item of the wanted type appears.
 * The same view model serves successive queries.
 */
package com.meldalor.feature.helpcenter

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.ui.viewholder.SimpleTextVO
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterSearchResultItemVO
import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.feature.helpcenter.impl.viewmodel.HelpCenterSearchViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BettingAppComponent
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/** The help centre's search view model as HelpCenterGraph makes it, on the stand-in help-centre server. */
@RunWith(AppTestRunner::class)
class HelpCenterSearchViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun open(): HelpCenterSearchViewModel {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The payload travels as an intent extra, so the activity is built with that intent rather
        // than a bare class.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java,
            Intent(app, ComponentActivity::class.java).putExtra("payload", HelpCenterSearchPayload())).setup().get()
        // The app factory is layered over the activity's default factory with over. The empty
        // observeForever observer keeps items active for the rest of the test, so it keeps
        // publishing while polled.
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[HelpCenterSearchViewModel::class.java]
            .also { it.items.observeForever {} }
    }

    /**
     * Polls for up to 10 seconds, treating null items as an empty list. It returns items at the
     * deadline even if the condition never held, and the single() calls then fail.
     */
    private fun HelpCenterSearchViewModel.itemsWhen(condition: (List<Any>) -> Boolean): List<Any> {
        val until = System.currentTimeMillis() + 10_000
        while (!condition(items.value.orEmpty()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return items.value.orEmpty()
    }

    @Test
    fun aQueryFindsPostsWithTheMatchHighlighted() {
        val viewModel = open()
        // The post is in a sub-category: its route goes through both categories.
        viewModel.search("deposit", isSelected = true)
        // single() fails if the query yields no search result or more than one.
        val found = viewModel.itemsWhen { items -> items.any { it is HelpCenterSearchResultItemVO } }
            .filterIsInstance<HelpCenterSearchResultItemVO>().single()
        assertEquals("Deposit by card", found.caption)
        // A single fragment with the single marker pair (0, 6) is expected for the query deposit
        // in the caption Deposit by card.
        assertEquals(listOf(0 to 6), found.fragments!!.single().markers)
        assertEquals(listOf("payments", "deposits", "card-deposit-id211"), found.routeFromRoot)
    }

    @Test
    fun aShortQueryAsksForMoreAndAnUnmatchedOneFindsNothing() {
        val viewModel = open()
        // A two-character query yields a hint item instead of results. The hint text asks for at
        // least three characters.
        viewModel.search("pa", isSelected = true)
        val hint = viewModel.itemsWhen { items -> items.any { it is SimpleTextVO } }.filterIsInstance<SimpleTextVO>().single()
        assertEquals("Type at least 3 characters to search", hint.text.get(app))
        // The second query on the same view model must replace the hint with a ProblemStateVO
        // titled Nothing found.
        viewModel.search("roulette", isSelected = true)
        val empty = viewModel.itemsWhen { items -> items.any { it is ProblemStateVO } }.filterIsInstance<ProblemStateVO>().single()
        assertEquals("Nothing found", empty.title!!.get(app))
    }
}
