/*
 * Exercises the event subscription repository from TopGraphFixture on the device database. Writes
 * are Completables blocked on the io scheduler, while test observers watch the items map and the
 * notification stream, which the test polls until each database change arrives.
 */
package com.meldalor.subscription

import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.solrerix.app.di.TopGraphFixture
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The events the user follows, on the device's database, through the betting screens' graph. */
@RunWith(RobolectricTestRunner::class)
class EventSubscriptionRepositoryTest {

    private val fixture = TopGraphFixture()
    private val repository get() = fixture.graph.eventSubscriptionRepositoryProvider.get()

    @After
    fun tearDown() = fixture.close()

    /**
     * Runs the write on the io scheduler and blocks until it completes, keeping database work off
     * the main thread.
     */
    private fun Completable.run() = subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * All fields but the id and the type are fixed, so follow also builds the value expected back
     * from the map.
     */
    private fun follow(eventId: Int, type: EventSubscriptionType) =
        EventSubscription(eventId, "SKA", "CSKA", 20011, null, type, "KHL", 201, 2, LineType.LIVE)

    @Test
    fun aFollowedEventIsKeptByIdReplacedWhenFollowedAgainAndItsRemovalIsAnnounced() {
        // Watched from the main thread, as the event screen's follow button does.
        val items = repository.rxEventSubscriptionItems.test()
        val notices = repository.rxEventSubscribeNotification.test()

        repository.addOrUpdateEventSubscription(follow(2001, EventSubscriptionType.EVENT_START), shouldShowNotification = true).run()
        // Following 2001 again with FAVORITE replaces its EVENT_START entry, leaving two entries
        // rather than three.
        repository.addOrUpdateEventSubscription(follow(2001, EventSubscriptionType.FAVORITE), shouldShowNotification = false).run()
        repository.addOrUpdateEventSubscription(follow(1001, EventSubscriptionType.EVENT_RESULT), shouldShowNotification = false).run()

        val deadline = System.currentTimeMillis() + 5_000
        // Map updates arrive asynchronously, so the map is polled until two entries show or five
        // seconds pass.
        while (items.values().lastOrNull()?.size != 2 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        val kept = items.values().last()
        assertEquals(follow(2001, EventSubscriptionType.FAVORITE), kept.getValue(2001))
        // The count is read on the io scheduler too.
        assertEquals(2, io.reactivex.Single.fromCallable { repository.subscriptionsCount }.subscribeOn(Schedulers.io()).blockingGet())

        // Removal is announced as "no favourite", whatever was followed.
        repository.removeEventSubscriptions(listOf(kept.getValue(1001)), shouldShowNotification = true).run()
        assertEquals(listOf(EventSubscriptionType.EVENT_START, EventSubscriptionType.NO_FAVORITE), notices.values())
        // This wait shares the first deadline, so both waits together are bounded by five seconds.
        while (items.values().last().size != 1 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(setOf(2001), items.values().last().keys)
        items.dispose()
    }
}
