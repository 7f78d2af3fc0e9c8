/*
 * Opens the favourite team list as a dialog fragment in a themed host. Two teams are pushed
 * straight into the favourite teams repository, and the test drives the sheet through the list,
 * the search field, a row tap and the select button. The component's backend points at the
 * StubServer, so the save reaches its SubscriptionArea. After the sheet closes, the test reads
 * both the server's recorded team ids and the repository's checked ids. Each wait polls the main
 * looper with idleUntil, which gives up after 15 s and leaves the next assertion to fail.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.feature.favoriteteam.api.domain.model.FavoriteTeam
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.feature.favoriteteam.impl.fon.ui.view.FavoriteTeamItem
import com.meldalor.feature.favoriteteam.impl.fon.ui.screen.FavoriteTeamListScreen
import com.meldalor.core.impl.fon.ui.widget.inputlayout.search.SearchInputWidget
import com.solrerix.app.AppTestRunner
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
import stub.server.SubscriptionArea

/**
 * The favourite team list as the visual settings open it (its sheet from the activities' table, view
 * model and injector from FavoriteTeamListGraph over the app's favourite teams repository): the teams
 * by name, a search, a check, and a save that the push subscriptions take under the device's push token.
 */
@RunWith(AppTestRunner::class)
class FavoriteTeamListTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Sends every backend call of this test, including the save, to the local StubServer.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * The host only sets the app theme; the sheet is shown through its fragment manager, so it
     * needs no content view.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Does not fail on timeout: the loop ends after 15 s of wall time, idling the looper 20 ms per
     * turn and sleeping 10 ms of real time between turns.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun theTeamsAreSearchedAndCheckedAndTheChoiceIsSavedAtThePushServer() {
        // The config is loaded before the sheet is built, and blockingGet fails the test past 20
        // s.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // accept pushes the two teams into the repository's relay, which the sheet reads. The
        // first row is later expected to be the one given second, so the list is ordered by name
        // and not by input order.
        component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get().rxAllFavoriteTeams
            .accept(listOf(FavoriteTeam(7, "Spartak", null, null), FavoriteTeam(3, "Arsenal", null, null)))
        val payload = FavoriteTeamListPayload(false)
        // getDialogScreen is used because the list is a dialog screen; the cast pins the concrete
        // FavoriteTeamListScreen that creates the sheet.
        val screen = ActivityScreens.screensManager().getDialogScreen(payload) as FavoriteTeamListScreen
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = screen.createDialogFragment()
        sheet.show(host.supportFragmentManager, "teams")
        // Re-reads the dialog on every call; the result is null until the dialog exists.
        fun list() = sheet.dialog?.findViewById<RecyclerView>(R.id.teams_rv)
        // Casts every attached child to FavoriteTeamItem and gives an empty list while the
        // RecyclerView is missing.
        fun rows() = list()?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) as FavoriteTeamItem } }.orEmpty()
        // Waits for both the adapter count and attached rows, since the adapter can hold items
        // before the RecyclerView has laid any out.
        idleUntil { list()?.adapter?.itemCount == 2 && rows().isNotEmpty() }
        assertEquals("Arsenal", rows().first().name.text.toString())

        // The lower-case query "spa" is expected to leave only the team whose name starts with a
        // capital S, so the filter ignores case.
        sheet.dialog!!.findViewById<SearchInputWidget>(R.id.search_widget).editText.setText("spa")
        idleUntil { list()?.adapter?.itemCount == 1 && rows().singleOrNull()?.name?.text?.toString() == "Spartak" }
        // Taps the single filtered row to check it.
        rows().single().performClick()
        // The checked state is read back from the current row rather than assumed from the click.
        idleUntil { rows().singleOrNull()?.check?.isChecked == true }
        assertEquals("Spartak", rows().single().name.text.toString())

        // The push server takes the choice under the token the device's push service gave the app,
        // and the sheet closes with the team kept as followed.
        sheet.dialog!!.findViewById<View>(R.id.select_button).performClick()
        // The sheet's dialog becomes null once the fragment is dismissed, which marks the end of
        // the save.
        idleUntil { sheet.dialog == null }
        assertEquals(null, sheet.dialog)
        // Exactly one entry holding only id 7 shows that one save was made and that it carried
        // just the checked team.
        assertEquals(listOf(listOf(7)), server.area<SubscriptionArea>().teams.values.toList())
        // After the dialog closes, the repository still holds 7 as the checked id.
        assertEquals(listOf(7), component.favoriteTeamsGraph.favoriteTeamsRepositoryProvider.get().rxCheckedFavoriteTeamIds.value)
    }
}
