/*
 * Builds WorldCupNewsVMDelegate through its generated factory, using trampoline schedulers and a
 * hand-written IWorldCupDataUC, then reads the first news state. delegate turns a news list into a
 * successful WorldCupTable that carries that list, and turns null into an error result. One helper
 * therefore covers news present, no news, and a failed table.
 */
package com.solrerix.worldcup

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.solrerix.worldcup.api.domain.model.WorldCupCompetitions
import com.solrerix.worldcup.api.domain.model.WorldCupNewsItem
import com.solrerix.worldcup.api.domain.model.WorldCupPlayOff
import com.solrerix.worldcup.api.domain.model.WorldCupTable
import com.solrerix.worldcup.api.domain.uc.IWorldCupDataUC
import com.solrerix.worldcup.impl.fon.ui.delegate.IWorldCupNewsVMDelegate
import com.solrerix.worldcup.impl.fon.ui.delegate.WorldCupNewsVMDelegate_Factory
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsItemVO
import com.solrerix.worldcup.impl.fon.ui.widget.WorldCupNewsVO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test

/** The world cup screen's news block over the tournament's table. */
class WorldCupNewsVMDelegateTest {
    /**
     * Trampoline runs scheduled work on the calling thread, so blockingFirst gets the state
     * without waiting on another thread.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.trampoline()
        override val computationScheduler: Scheduler = Schedulers.trampoline()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    private fun delegate(news: List<WorldCupNewsItem>?): IWorldCupNewsVMDelegate {
        val table = news?.let {
            // Only the news list is filled in; the other table fields are empty or null.
            FallibleInstance.Success(WorldCupTable(null, WorldCupCompetitions(""), emptyList(), WorldCupPlayOff(null, null),
                it, null, null, null, null, emptyList(), null))
        } ?: FallibleInstance.Error(ErrorData.fromException(IllegalStateException("no page")))
        val uc = object : IWorldCupDataUC {
            // rxUpdatedEvent never emits and rxWorldCupTable emits once, so the delegate sees
            // exactly one table.
            override val rxUpdatedEvent: Observable<Unit> = Observable.never()
            override val rxWorldCupTable: Observable<FallibleInstance<WorldCupTable>> = Observable.just(table)
            override fun update(lang: String): Completable = Completable.complete()
        }
        return WorldCupNewsVMDelegate_Factory.newInstance(schedulers, ScopesProvider(), uc)
    }

    @Test
    fun `news come in one row with a divider between items and one under the row`() {
        val state = delegate(listOf(WorldCupNewsItem("a", "A", "http://x/a.png"), WorldCupNewsItem("b", "B", "http://x/b.png"),
            WorldCupNewsItem("c", "C", "http://x/c.png"))).rxNewsState.blockingFirst()

        val row = state[0] as WorldCupNewsVO
        // Three items give two vertical dividers, numbered from 1 and placed only between
        // neighbours: a, news_divider_1, b, news_divider_2, c.
        assertEquals(listOf("a", "news_divider_1", "b", "news_divider_2", "c"),
            row.items.map { (it as? WorldCupNewsItemVO)?.id ?: (it as DividerVO.Vertical).id })
        // A horizontal divider follows the row, and nothing comes after it.
        assertEquals("news_block_divider", (state[1] as DividerVO.Horizontal).id)
        assertEquals(2, state.size)
    }

    @Test
    fun `no news and a failed table give no block`() {
        // Both an empty news list and an error table give an empty state, not a row or a lone
        // divider.
        assertEquals(emptyList<Any>(), delegate(emptyList()).rxNewsState.blockingFirst())
        assertEquals(emptyList<Any>(), delegate(null).rxNewsState.blockingFirst())
    }
}
