/*
 * Tests TopViewModelUtil.mapTopBundle, which turns a top table and the screen's settings into tabs
 * (sections), list rows (entities) and toolbar flags. table loads the graph's top use case in a
 * fixed order and takes a table from its stream. bundle fixes every argument except the chosen
 * tab, the live filter, the smart filter and the app variant. rows reduces each row to a short
 * tag, so whole lists can be compared in one assertion.
 */
package com.meldalor.top.impl

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.data.dateformat.DateFormatFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.top.commons.domain.models.TopTable
import com.meldalor.top.impl.fon.ui.data.ScrollMode
import com.meldalor.top.impl.fon.ui.data.TopBundleVO
import com.meldalor.top.impl.fon.ui.data.TopDiscipline
import com.meldalor.top.impl.fon.ui.data.TopDisciplineHeaderButtonsMode
import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.top.impl.fon.ui.internal.TopViewModelUtil
import com.meldalor.top.impl.fon.ui.vo.TopDisciplineHeaderVO
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO
import com.meldalor.top.impl.fon.ui.vo.TopSmartFilterVO
import com.meldalor.top.impl.fon.ui.vo.TopSmartFiltersVO
import com.meldalor.top.impl.fon.ui.vo.TopTournamentHeaderVO
import com.meldalor.top.impl.fon.ui.widget.AllSportInDisciplineButtonVO
import com.solrerix.app.di.TopGraphFixture
import com.solrerix.ui.footer.api.FooterState
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules the top screen's list rests on ([TopViewModelUtil.mapTopBundle]), on the table the graph's
 * top use case builds from the stand-in line: football 1001 live and 1002 upcoming (Premier League, 101),
 * 1003 upcoming (La Liga, 102); hockey 2001 live (KHL, 201); smart filters 1 and 2.
 */
@RunWith(RobolectricTestRunner::class)
class TopViewModelUtilTest {

    private val fixture = TopGraphFixture()
    private val topUC = fixture.graph.topUCProvider.get()
    /**
     * Shared by DateFormatFactory and mapTopBundle, and it gives real time.
     */
    private val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }

    /**
     * Event statistics are off and shootout settings are given; every other feature getter returns
     * null.
     */
    private val appFeatures = Proxy.newProxyInstance(IAppFeatures::class.java.classLoader, arrayOf(IAppFeatures::class.java)) { _, method, _ ->
        when (method.name) {
            "getEventStatistics" -> IAppFeatures.EventStatistics(false, emptyList())
            "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(listOf(1), listOf(55))
            else -> null
        }
    } as IAppFeatures

    @After
    fun tearDown() = fixture.close()

    /**
     * Each update blocks until it completes, so the table taken from the stream afterwards is
     * built after all the loads. A smart filter's events are loaded only when an id is passed.
     */
    private fun table(smartFilterId: Int? = null): FallibleInstance<TopTable> {
        topUC.updateSmartFilters("en").blockingAwait()
        topUC.updateEventsByLineType(LineType.LIVE, "en").blockingAwait()
        topUC.updateEventsByLineType(LineType.UPCOMING, "en").blockingAwait()
        smartFilterId?.let { topUC.updateEventsBySmartFilter(it, "en").blockingAwait() }
        return topUC.rxTopTable.blockingFirst()
    }

    /**
     * Unless a test overrides them, the super top is the chosen tab, the live filter is off and
     * the variant is FON_RU. The empty map, false, the disabled footer and smooth scrolling stay
     * fixed.
     */
    private fun bundle(
        table: FallibleInstance<TopTable>,
        section: TopSection = TopSection.SuperTop(false),
        liveOnly: Boolean = false,
        smartFilterId: Int? = null,
        variant: AppVariant = AppVariant.FON_RU,
    ): TopBundleVO = TopViewModelUtil.mapTopBundle(
        table, liveOnly, section, smartFilterId, emptyMap(), false, FooterState.Disabled, ScrollMode.SMOOTH,
        DateFormatFactory(ApplicationProvider.getApplicationContext(), clock), clock, appFeatures, variant,
    )

    /** Each row as a short tag: D(iscipline), T(ournament), E(vent), the divider, the smart filters. */
    private fun List<IViewObject>.rows(): List<String> = map {
        // Any other row type shows as its class name, so an unexpected row is visible in the
        // failure message.
        when (it) {
            is TopDisciplineHeaderVO -> "D${it.id}"
            is TopTournamentHeaderVO -> "T${it.id}"
            is TopEventVO -> "E${it.id}"
            is DividerVO -> "-"
            is TopSmartFiltersVO -> "filters"
            is ProblemStateVO -> "problem:${it.id}"
            is AllSportInDisciplineButtonVO -> "all:${it.discipline.id}"
            else -> it::class.simpleName!!
        }
    }

    @Test
    fun theSuperTopListsEachSportsTournamentsAndEventsUnderTheSectionTabs() {
        val bundle = bundle(table())

        // Two tabs with negative ids come before the sport tabs 1 and 2, and only the first equals
        // the chosen SuperTop(false).
        assertEquals(listOf(-1, -2, 1, 2), bundle.sections.map { (it as TopSectionVO).id })
        assertEquals(listOf(true, false, false, false), bundle.sections.map { (it as TopSectionVO).data == TopSection.SuperTop(false) })
        // Each sport gives a header, then each tournament with its events, and a divider separates
        // football from hockey.
        assertEquals(listOf("D1", "T101", "E1001", "E1002", "T102", "E1003", "-", "D2", "T201", "E2001"), bundle.entities.rows())
        // A loaded table lets the toolbar scroll away and come back (scroll | enter always).
        assertEquals(5, bundle.toolbarScrollFlags)
        val header = bundle.entities.first() as TopDisciplineHeaderVO
        assertTrue(header.shouldShowTitle)
        assertEquals(TopDisciplineHeaderButtonsMode.MARKETS, header.topDisciplineHeaderButtonsMode)
        val live = bundle.entities.filterIsInstance<TopEventVO>().first()
        assertEquals("Arsenal" to "Chelsea", live.team1Name to live.team2Name)
        assertEquals(LineType.LIVE, live.lineType)
    }

    @Test
    fun theLiveFilterLeavesOnlyLiveEventsAndTheTournamentsThatHoldThem() {
        // Upcoming events 1002 and 1003 go, and tournament 102 goes with them because it has no
        // live event left.
        assertEquals(listOf("D1", "T101", "E1001", "-", "D2", "T201", "E2001"), bundle(table(), liveOnly = true).entities.rows())
    }

    @Test
    fun theLiveFilterOverASectionWithoutLiveEventsShowsOnlyTheFiltersAndTheSectionsProblemState() {
        // Smart filter 1 chosen but its events not loaded: nothing live in the compilations.
        val bundle = bundle(table(), TopSection.Compilations(false, 1), liveOnly = true, smartFilterId = 1)

        // The section keeps its filter strip and divider, and the missing events become the
        // empty-section problem state.
        assertEquals(listOf("filters", "-", "problem:empty_section_problem"), bundle.entities.rows())
    }

    @Test
    fun aChosenSmartFilterIsMarkedAndScrolledToAndListsItsOwnEvents() {
        val bundle = bundle(table(smartFilterId = 2), TopSection.Compilations(false, 1), smartFilterId = 2)

        val strip = bundle.entities.first() as TopSmartFiltersVO
        // Filter 2 is the second in the strip, so it is the selected one, and the strip scrolls to
        // its index, 1.
        assertEquals(listOf(false, true), strip.smartFilters.map { (it as TopSmartFilterVO).isSelected })
        assertEquals(1, strip.scrollToPosition)
        assertEquals(ScrollMode.SMOOTH, strip.scrollMode)
        assertEquals(listOf("filters", "-", "D2", "T201", "E2001"), bundle.entities.rows())
    }

    @Test
    fun paribetHidesTheCompilationsTabAndEndsASportsListWithTheButtonToAllItsEvents() {
        val table = table()
        val football = TopSection.ByDiscipline(TopDiscipline(1, "Football", false))

        val bundle = bundle(table, football, variant = AppVariant.PARIBET_RU)

        // The negative compilations tab is missing, leaving the super top and the two sports.
        assertEquals(listOf(-1, 1, 2), bundle.sections.map { (it as TopSectionVO).id })
        // The chosen sport lists only its own tournaments, ends with the button to all of sport
        // 1's events, and has no divider.
        assertEquals(listOf("D1", "T101", "E1001", "E1002", "T102", "E1003", "all:1"), bundle.entities.rows())
        assertFalse((bundle.entities.first() as TopDisciplineHeaderVO).shouldShowTitle)
        // In the super top its sport headers link to all events instead of offering markets.
        val superTop = bundle(table, variant = AppVariant.PARIBET_RU).entities.first() as TopDisciplineHeaderVO
        assertEquals(TopDisciplineHeaderButtonsMode.ALL_EVENTS, superTop.topDisciplineHeaderButtonsMode)
    }

    @Test
    fun aFailedTableHasNoTabsAndOnlyItsProblemStateWithTheToolbarFixed() {
        // The error is built from a plain exception, with no table behind it.
        val bundle = bundle(FallibleInstance.Error(ErrorData.fromException(IllegalStateException("line down"))))

        assertEquals(emptyList<IViewObject>(), bundle.sections)
        assertTrue((bundle.entities.single() as ProblemStateVO).isButtonVisible)
        // Unlike the 5 of a loaded table, 0 sets no scroll flag.
        assertEquals(0, bundle.toolbarScrollFlags)
    }
}
