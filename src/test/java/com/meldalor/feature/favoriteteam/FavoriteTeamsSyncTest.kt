/*
 * Tests the favourite-teams sync against a local StubServer. Each test points the app component's
 * backend URL at the server and serves a "fav_team" feature through the config area. It then loads
 * the config, runs the sync use case from favoriteTeamsGraph, and reads what the repository
 * published. The config load comes first in every test, so the sync runs with the served feature
 * already in place. The server and component are fields, so each test gets new ones, and the
 * server is closed after every test.
 */
package com.meldalor.feature.favoriteteam

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.meldalor.feature.favoriteteam.impl.fon.R
import com.solrerix.app.AppTestRunner
import com.solrerix.app.di.BettingAppComponent
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.StubServer

/** The favourite teams' sync (run by the controllers coordinator) as the graph wires it. */
@RunWith(AppTestRunner::class)
class FavoriteTeamsSyncTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set while the component is built, before any controller or use case is
     * fetched from it. This way the requests the test triggers go to the local server.
     */
    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    private fun loadConfig(favoriteTeams: String) {
        // The feature JSON is parsed and stored under the "fav_team" key, and is served from the
        // next config load on.
        server.area<ConfigArea>().features.add("fav_team", JsonParser.parseString(favoriteTeams))
        // Blocks for up to 20 seconds. A timeout or a failed load surfaces as an exception from
        // blockingGet and fails the test.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @Test
    fun `the config's teams are named from the championship page and the stored choice comes back`() {
        loadConfig("""{"enabled":true,"teams":[{"id":459212,"name":"Spain"},{"id":1,"name":"Club"}]}""")
        // Team 459212 is given a regionId and team 1 is not. With config names "Spain" and "Club",
        // the test expects "España" for the first team and the config name "Club" for the second.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf("teams" to listOf(
            mapOf("object" to mapOf("teamId" to 459212, "caption" to "España", "regionId" to 3)),
            // Without a region the page's name is not taken.
            mapOf("object" to mapOf("teamId" to 1, "caption" to "Club FC")),
        )))
        // Stores 459212 as the checked id before the sync runs. commit writes synchronously, so
        // the value is already stored when the sync starts.
        context.getSharedPreferences("FAV_TEAM_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putStringSet("IDS_KEY", setOf("459212")).commit()

        // blockingAwait returns false on timeout instead of throwing. The assertions below are
        // what catch a sync that did not finish.
        component.favoriteTeamsGraph().syncFavoriteTeamsUCProvider.get().sync().blockingAwait(20, TimeUnit.SECONDS)

        val repository = component.favoriteTeamsGraph().favoriteTeamsRepositoryProvider.get()
        // The !! fails with an exception if the sync never published a list.
        val teams = repository.rxAllFavoriteTeams.value!!
        assertEquals(listOf("España", "Club"), teams.map { it.name })
        // Only team 459212 gets a flag and a native-name resource. Team 1 stays null in both
        // lists, in the config's order.
        assertEquals(listOf(R.drawable.spain, null), teams.map { it.countryFlagRes })
        assertEquals(listOf(R.string.spain, null), teams.map { it.nativeNameRes })
        assertEquals(listOf(459212), repository.getCheckedFavoriteTeams().map { it.id })
        // The index 0 refers to the first published team, which is also the one stored as checked.
        assertEquals(0, repository.favoriteTeamForLoaderIndex)
    }

    @Test
    fun `with the feature off nothing is published`() {
        loadConfig("""{"enabled":false,"teams":[{"id":459212,"name":"Spain"}]}""")

        component.favoriteTeamsGraph().syncFavoriteTeamsUCProvider.get().sync().blockingAwait(20, TimeUnit.SECONDS)

        val repository = component.favoriteTeamsGraph().favoriteTeamsRepositoryProvider.get()
        // A false hasValue means no list was ever published, which is different from an empty list
        // being published.
        assertFalse(repository.rxAllFavoriteTeams.hasValue())
        assertNull(repository.favoriteTeamForLoaderIndex)
    }
}
