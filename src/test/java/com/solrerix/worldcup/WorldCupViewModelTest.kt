/*
 * Builds the world cup view model the way its screen does, from the app component's factory on a
 * ComponentActivity whose intent carries a WorldCupPayload, and starts it by hand. Each test seeds
 * a championship on a StubServer. It then changes the overview type or filter through the view
 * model and waits with await until its state LiveData holds the expected overview. The first test
 * walks schedule, groups and a group chip, and the second checks a play-off round with one match.
 */
package com.solrerix.worldcup

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.ui.vo.IViewObject
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.worldcup.api.domain.model.WorldCupOverviewType
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.impl.fon.ui.data.WorldCupSearchState
import com.solrerix.worldcup.impl.fon.ui.viewmodel.WorldCupViewModel
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewFilterItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupOverviewVO
import com.solrerix.worldcup.impl.fon.ui.widget.playoff.WorldCupPlayOffGroupVO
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

/** The world cup screen's view model as the app's graph makes it, over the stand-in CMS and line. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class WorldCupViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun obj(vararg pairs: Pair<String, Any?>) = mapOf("object" to mapOf(*pairs))

    /**
     * The empty observeForever observer keeps the LiveData active and is never removed. The loop
     * idles 50 ms and sleeps 20 ms until done accepts the value or 15 s pass. It returns the value
     * whether done held or not, and value!! throws if nothing was ever set.
     */
    private fun <T> LiveData<T>.await(done: (T) -> Boolean): T {
        observeForever {}
        val deadline = System.currentTimeMillis() + 15_000
        while (value?.let(done) != true && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return value!!
    }

    /**
     * Null when the state holds no overview VO or holds more than one.
     */
    private fun List<IViewObject>.overview() = filterIsInstance<WorldCupOverviewVO>().singleOrNull()

    @Test
    fun `the overview shows the schedule, then the groups with the default group chosen, and another group on its chip`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Group A holds Spain and Italy, and Group B holds France. The one match, m1, has France
        // as team1, no second team, and belongs to stage 1.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "caption" to "Euro",
            "segmentIds" to listOf(102),
            "teams" to listOf(obj("teamId" to 1, "caption" to "Spain"), obj("teamId" to 2, "caption" to "Italy"),
                obj("teamId" to 3, "caption" to "France")),
            "groups" to listOf(obj("groupCode" to 1, "caption" to "Group A", "teamIds" to listOf(1, 2)),
                obj("groupCode" to 2, "caption" to "Group B", "teamIds" to listOf(3))),
            "stages" to listOf(obj("stageCode" to 1, "caption" to "Groups")),
            "events" to listOf(obj("id" to "m1", "eventId" to 1003, "team1Id" to 3, "startTime" to 4_102_444_800_000L, "stageCode" to 1)),
        ))
        val viewModel = startedViewModel()

        // If await timed out on another overview, the as cast throws and fails the test there.
        val schedule = viewModel.state.await { it.overview() is WorldCupOverviewVO.Schedule }.overview() as WorldCupOverviewVO.Schedule
        assertEquals(WorldCupOverviewType.SCHEDULE, schedule.type)
        assertTrue(viewModel.searchState.value is WorldCupSearchState.Available)

        viewModel.selectOverviewType(WorldCupOverviewType.GROUPS_STAGE)
        val groups = viewModel.state.await { it.overview() is WorldCupOverviewVO.GroupStage }.overview() as WorldCupOverviewVO.GroupStage
        val chips = groups.groupStageFilters.items.filterIsInstance<WorldCupOverviewFilterItemVO>()
        // Chip titles are IStringVOs resolved against the application context.
        assertEquals(listOf("Group A", "Group B"), chips.map { it.title[app] })
        // The group of the next match to play (France's, group B) is chosen first.
        assertEquals(listOf(false, true), chips.map { it.isSelected })
        // Only the chosen group's table is shown, so the groups list holds group code 2 alone.
        assertEquals(listOf(2), groups.groupStageVO.groups.map { it.groupCode })

        // Choosing the first chip, Group A, must replace the shown group, which await detects as
        // group codes [1].
        viewModel.selectFilter(chips.first())
        val groupA = viewModel.state.await { (it.overview() as? WorldCupOverviewVO.GroupStage)?.groupStageVO?.groups?.map { g -> g.groupCode } == listOf(1) }
        assertEquals(listOf("Group A"), (groupA.overview() as WorldCupOverviewVO.GroupStage).groupStageVO.groups.map { it.caption[app] })
        assertEquals(1, viewModel.selectedGroupStage.value)
    }

    @Test
    fun `the play-off overview shows a round with an odd number of matches`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The single stage-4 standings entry has one match, m1, with its team names given inline;
        // the record's stageCode is also 4.
        server.area<ContentArea>().put("Content.Championat", "euro-2024", mapOf(
            "caption" to "Euro",
            "stageCode" to 4,
            "stages" to listOf(obj("stageCode" to 4, "caption" to "Semi-finals")),
            "playOffStandings" to listOf(obj("stageCode" to 4, "events" to listOf(obj("id" to "m1", "team1Name" to "Spain", "team2Name" to "Italy")))),
        ))
        val viewModel = startedViewModel()

        viewModel.selectOverviewType(WorldCupOverviewType.PLAY_OFF)
        val playOff = viewModel.state.await { it.overview() is WorldCupOverviewVO.PlayOff }.overview() as WorldCupOverviewVO.PlayOff
        val group = playOff.worldCupPlayOffVO.currentStage.items.filterIsInstance<WorldCupPlayOffGroupVO>().single()
        // The round's one match fills its group's event1, and event2 stays null, so the odd match
        // is still shown; team1Name resolves to "Spain".
        assertEquals(listOf("Spain", null), listOf(group.event1.team1Name?.get(app), group.event2))
    }

    /** The overview's view model, as its screen gets it, started. */
    private fun startedViewModel(): WorldCupViewModel {
        // The payload travels as the "payload" extra, which the activity's
        // defaultViewModelCreationExtras passes on as default arguments.
        val intent = Intent(app, ComponentActivity::class.java).putExtra("payload", WorldCupPayload())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        // The component's factory wraps the activity's default factory. The view model is started
        // with onStart before the tests read its state.
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[WorldCupViewModel::class.java].also { it.onStart() }
    }
}
