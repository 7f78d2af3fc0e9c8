package com.meldalor.search

import com.meldalor.core.sportbook.api.event.LineType
import com.solrerix.app.di.TopGraphFixture
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search's recent queries and events in its database, through the betting screens' graph. */
@RunWith(RobolectricTestRunner::class)
class SearchRecentDataSourceTest {

    private val fixture = TopGraphFixture()
    private val recent get() = fixture.graph.searchRecentDataSourceProvider.get()

    @After
    fun tearDown() {
        fixture.graph.searchDbProvider.get().close()
        fixture.close()
    }

    private fun Completable.run() = subscribeOn(Schedulers.io()).blockingAwait()

    private fun queries(): List<String> =
        io.reactivex.Single.fromCallable { recent.getAllRecentQueries() }.subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun aQueryTypedFurtherReplacesItsBeginningAndOnlyTheLastFiveAreKept() {
        recent.addRecentQuery("mes").run()
        recent.addRecentQuery("messi").run()
        assertEquals(listOf("messi"), queries())
        // A shorter query that the stored one extends is not kept at all.
        recent.addRecentQuery("MES").run()
        assertEquals(listOf("messi"), queries())

        listOf("arsenal", "chelsea", "ska", "khl", "liga").forEach { recent.addRecentQuery(it).run() }
        // The oldest gives way at the limit; the newest comes first.
        assertEquals(listOf("liga", "khl", "ska", "chelsea", "arsenal"), queries())
    }

    @Test
    fun recentEventsComeLastOpenedFirstOncePerEventAndTheStreamFollowsThem() {
        val seen = recent.rxRecentEvents.subscribeOn(Schedulers.io()).test()
        seen.awaitCount(1)
        assertEquals(emptyList<Any>(), seen.values().last())

        listOf(1001 to LineType.LIVE, 1002 to LineType.UPCOMING, 1001 to LineType.LIVE).forEachIndexed { i, (id, line) ->
            fixture.now = 1_000L * (i + 1)
            recent.addRecentEvent(id, line).run()
        }
        // The stream answers again after each change (changes close together may come as one).
        val expected = listOf(1001 to LineType.LIVE, 1002 to LineType.UPCOMING)
        val deadline = System.currentTimeMillis() + 5_000
        while (seen.values().last().map { it.eventId to it.lineType } != expected && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val events = seen.values().last()
        assertEquals(expected, events.map { it.eventId to it.lineType })
        // The sort key puts the last opened first: its opening time, negated.
        assertEquals(listOf(-3_000L, -2_000L), events.map { it.sortOrder })

        // At five events the one opened longest ago makes room.
        (2001..2004).forEachIndexed { i, id ->
            fixture.now = 10_000L + i
            recent.addRecentEvent(id, LineType.LIVE).run()
        }
        val all = io.reactivex.Single.fromCallable { recent.getAllRecentEvents() }.subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(listOf(2004, 2003, 2002, 2001, 1001), all.map { it.eventId })
        seen.dispose()
    }
}
