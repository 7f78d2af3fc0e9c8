/*
 * Checks how quote updates on a cart item are judged under a rising-quotes-only setting. An item
 * is stored in the cart repository as user-accepted, and a CouponItemsProvider is built over that
 * repository and a one-value settings stream. The order matters: the item is stored first, then
 * change tracking is subscribed and the updater registered, and only then are quotes pushed. Each
 * pushed quote is read back by waiting on the provider's bundle stream for a bundle that carries
 * the new value. The test then checks whether that change needs manual acceptance and which quote
 * counts as accepted.
 */
package com.meldalor.betting

import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemEventAdapter
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemQuoteAdapter
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CouponItemsProvider
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemState
import com.solrerix.app.di.BetSlipGraph
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cart's items as a screen's quotes change them: the change lands on the item as last seen,
 * and the bet settings decide whether it counts as accepted or waits for the user.
 */
@RunWith(RobolectricTestRunner::class)
class CouponItemsProviderTest {
    // The cart table's queries run on the subscriber's thread, so the updater holds the cart's items
    // before the test's first quote comes.
    @Before
    fun queriesAtOnce() = RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }

    private val cart by lazy { BetSlipGraph(Provider { IClock { 1_000L } }, Provider { ApplicationProvider.getApplicationContext() }).cartRepositoryProvider.get() }

    /**
     * Clears the scheduler hook so the trampoline does not carry over into other tests run in the
     * same process.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    /**
     * Builds an upcoming single outcome, unblocked and not removed, whose root event is the event
     * itself; only the event ID, quote ID and quote value vary.
     */
    private fun item(eventID: Int, quoteID: Int, quoteValue: Double) = CouponItem(
        lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = eventID, eventID = eventID, eventKindID = null,
        eventName = "Event $eventID", score = 0 to 0, specialScore = null, isScoreHiddenFromUser = false,
        startTimeMillis = null, liveTimer = null, quoteID = quoteID, quoteName = "Quote $quoteID",
        quoteValue = quoteValue, paramValue = null, lowParamValue = null, highParamValue = null,
        paramString = null, hasFlexParam = null, isEventBlocked = false, isEventFinished = false,
        isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
        analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null
    )

    @Test
    fun `with the rising-quotes policy a rise is taken at once and a fall waits for the user`() {
        val item = item(1002, 921, 1.5)
        cart.addOrUpdateCouponItem(item, CouponItemState.USER_ACCEPTED).blockingAwait()
        // The settings stream emits a single value, UP, so the provider only ever sees that one
        // policy.
        val provider = CouponItemsProvider(cart, Observable.just(BetChangeSettings(applyChangesType = ApplyQuotesChangesType.UP)))
        // Kept subscribed so the provider follows the cart for the whole test, and disposed at the
        // end.
        val tracking = provider.trackCouponChanges().subscribe()
        val updater = provider.createCouponItemUpdater(CouponItemEventAdapter(), CouponItemQuoteAdapter())
        updater.register()

        // Updates are keyed by event ID 1002; the new item differs only in its value, 1.5 to 1.7,
        // which is a rise.
        updater.updateQuotes(listOf(QuoteUpdate(1002, item.copy(quoteValue = 1.7))), true)
        // Bundles can still show the old value for a while, so the stream is filtered for 1.7. The
        // 5-second timeout turns a missing emission into a failure instead of a hang, and single()
        // also checks that the cart holds exactly one item.
        val risen = provider.rxCouponItemBundles.filter { it.single().couponItem.quoteValue == 1.7 }
            .timeout(5, TimeUnit.SECONDS).blockingFirst().single()
        // Under UP, a rise from 1.5 to 1.7 needs no user action, and the accepted form already
        // carries 1.7.
        assertFalse(risen.diff.shouldBeAcceptedManually)
        assertEquals(1.7, risen.couponItemWhenDiffAccepted.quoteValue, 1e-9)

        // 1.3 is below both 1.7 and the stored 1.5, so this is a fall under either reading.
        updater.updateQuotes(listOf(QuoteUpdate(1002, item.copy(quoteValue = 1.3))), true)
        val fallen = provider.rxCouponItemBundles.filter { it.single().couponItem.quoteValue == 1.3 }
            .timeout(5, TimeUnit.SECONDS).blockingFirst().single()
        // Under UP, a fall waits for the user.
        assertTrue(fallen.diff.shouldBeAcceptedManually)
        // Until accepted, the item keeps the quote the user took.
        assertEquals(1.5, fallen.couponItemWhenDiffAccepted.quoteValue, 1e-9)
        // The repository's own user-accepted copy is checked as well, not just the bundle, and it
        // stays at 1.5, the value the item was stored with.
        assertEquals(1.5, cart.acceptedCouponItems.single().userAccepted.quoteValue, 1e-9)
        // Ends tracking so the subscription does not outlive the test.
        tracking.dispose()
    }
}
