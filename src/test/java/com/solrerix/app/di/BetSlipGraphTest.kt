/*
 * Builds BetSlipGraph directly, with a clock that reads the field now and the Robolectric
 * application context, and exercises what it provides. The cart repository and the single-bet
 * repository are separate stores from the same graph. A second graph built over the same context
 * reads the cart's items back but not the single bet's. Other tests cover the coupon share link,
 * the fast-bet and favourite stake limits, and how a combo item is split when one of its quotes is
 * taken out.
 */
package com.solrerix.app.di

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.commons.domain.usecase.internal.couponshare.CouponUriEncoder
import com.meldalor.betting.commons.domain.usecase.utils.ComboCouponItemUtils
import com.meldalor.core.api.domain.ComboFactor
import com.meldalor.core.api.domain.ComboParts
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.api.domain.GoldBet
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponItemState
import java.lang.reflect.Proxy
import java.math.BigDecimal
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The bet slip's coupon store as [BetSlipGraph] wires it, and the link that shares a coupon. */
@RunWith(RobolectricTestRunner::class)
class BetSlipGraphTest {
    /**
     * The graph's IClock returns this value in milliseconds on every call.
     */
    private var now = 1_000L
    private val graph = BetSlipGraph(Provider { IClock { now } }, Provider { ApplicationProvider.getApplicationContext() })
    private val cart = graph.cartRepositoryProvider.get()

    /**
     * Builds a plain, non-combo coupon item. Its rootEventID equals eventID unless a test copies
     * in another value.
     */
    private fun item(eventID: Int, quoteID: Int, quoteValue: Double, lineType: LineType = LineType.UPCOMING) = CouponItem(
        lineType = lineType, disciplineID = 1, rootEventID = eventID, eventID = eventID, eventKindID = null,
        eventName = "Event $eventID", score = 0 to 0, specialScore = null, isScoreHiddenFromUser = false,
        startTimeMillis = null, liveTimer = null, quoteID = quoteID, quoteName = "Quote $quoteID",
        quoteValue = quoteValue, paramValue = null, lowParamValue = null, highParamValue = null,
        paramString = null, hasFlexParam = null, isEventBlocked = false, isEventFinished = false,
        isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
        analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null
    )

    @Test
    fun `a quote added to the cart is counted and multiplies the coupon's odds`() {
        // One item is added on its own, and the list update after it keeps that item because addOn
        // is not set to false, so both end up in the cart.
        cart.addOrUpdateCouponItem(item(10, 921, 1.5), CouponItemState.USER_ACCEPTED).blockingAwait()
        cart.updateCouponItems(listOf(item(11, 922, 2.0)), CouponItemState.USER_ACCEPTED).blockingAwait()

        assertEquals(2, cart.rxAcceptedCouponItemsCount.blockingFirst())
        assertEquals(listOf(921, 922), cart.acceptedCouponItems.map { it.userAccepted.quoteID })
        // The aggregated value is the product of the quotes: 1.5 × 2.0 = 3.0.
        assertEquals(3.0, cart.aggregatedQuoteValue!!, 1e-9)
        // The single bet keeps its own items apart from the cart.
        assertEquals(0, graph.singleBetRepositoryProvider.get().acceptedCouponItemsCount)
    }

    @Test
    fun `the cart's items are read back after a restart, the single bet's are not`() {
        // The combo item carries a special score, a kind, variants and two parts. The equality
        // check after the restart compares whole items, so all of these have to be read back.
        val combo = item(11, 900, 3.1).copy(specialScore = "2" to "1", isCombo = true, eventKindID = "1",
            comboVariants = mapOf("1" to setOf(921, 922)), comboParts = ComboParts(ComboFactor(20, "1", 921, null), ComboFactor(30, "2", 922, 15)))
        val items = listOf(item(10, 921, 1.5), combo)
        cart.updateCouponItems(items, CouponItemState.USER_ACCEPTED).blockingAwait()
        graph.singleBetRepositoryProvider.get().addOrUpdateCouponItem(item(12, 923, 3.0), CouponItemState.USER_ACCEPTED).blockingAwait()

        // A new graph over the same application context stands for a restart.
        val restarted = BetSlipGraph(Provider { IClock { now } }, Provider { ApplicationProvider.getApplicationContext() })
        assertEquals(items, restarted.cartRepositoryProvider.get().acceptedCouponItems.map { it.userAccepted })
        assertEquals(0, restarted.singleBetRepositoryProvider.get().acceptedCouponItemsCount)
    }

    @Test
    fun `a changed quote from the server waits for the user, who then accepts it`() {
        cart.addOrUpdateCouponItem(item(10, 921, 1.5), CouponItemState.USER_ACCEPTED).blockingAwait()

        // With LAST_ACCEPTED only the last-accepted copy changes: userAccepted stays at 1.5 while
        // lastAccepted becomes 1.7.
        cart.updateCouponItems(listOf(item(10, 921, 1.7)), CouponItemState.LAST_ACCEPTED).blockingAwait()
        val changed = cart.acceptedCouponItems.single()
        assertEquals(1.5, changed.userAccepted.quoteValue, 1e-9)
        assertEquals(1.7, changed.lastAccepted.quoteValue, 1e-9)

        // Applying the same item as USER_ACCEPTED moves the user's copy to 1.7 as well.
        cart.updateCouponItems(listOf(item(10, 921, 1.7)), CouponItemState.USER_ACCEPTED).blockingAwait()
        assertEquals(1.7, cart.acceptedCouponItems.single().userAccepted.quoteValue, 1e-9)
    }

    @Test
    fun `replacing the cart drops the other items, toggling removes a present one and adds an absent one`() {
        cart.updateCouponItems(listOf(item(10, 921, 1.5), item(11, 922, 2.0)), CouponItemState.USER_ACCEPTED).blockingAwait()

        // With addOn = false the list replaces the cart: 921 and 922 go and only 923 remains.
        cart.updateCouponItems(listOf(item(12, 923, 3.0)), CouponItemState.USER_ACCEPTED, addOn = false).blockingAwait()
        assertEquals(listOf(923), cart.acceptedCouponItems.map { it.userAccepted.quoteID })

        // 923 is present and so is removed, while 924 is absent and so is added, leaving [924].
        cart.toggleCouponItems(listOf(item(12, 923, 3.0), item(13, 924, 1.2)), CouponItemState.USER_ACCEPTED).blockingAwait()
        assertEquals(listOf(924), cart.acceptedCouponItems.map { it.userAccepted.quoteID })

        cart.clear().blockingAwait()
        // An empty cart has no aggregated value at all, null rather than 1.0.
        assertNull(cart.aggregatedQuoteValue)
    }

    @Test
    fun `a shared coupon link carries each item and a typed-in stake only`() {
        val encoder = CouponUriEncoder(Uri.parse("https://example.test"))
        val items = listOf(item(123, 921, 1.5), item(124, 7, 2.0, LineType.LIVE).copy(rootEventID = 100, paramValue = 250))

        val typed = encoder.createCouponUri(items, StakeData.Monetary(BigDecimal("1E+2"), BetInputSource.Monetary.Manual(false)))
        // Each item gives e (its eventID), f (its quoteID), r (its rootEventID), pl (line or live)
        // and p only when paramValue is set, with ";" between items. The manual stake 1E+2 is
        // written as a:100.
        assertEquals("https://example.test/coupon/e:123,f:921,r:123,pl:line;e:124,f:7,r:100,pl:live,p:250;a:100", typed.toString())

        // With the AllIn source the stake of 10 is left out, so the link ends after the single
        // item.
        val notTyped = encoder.createCouponUri(items.take(1), StakeData.Monetary(BigDecimal.TEN, BetInputSource.Monetary.Manual(false)).copy(source = BetInputSource.Monetary.AllIn))
        assertEquals("https://example.test/coupon/e:123,f:921,r:123,pl:line", notTyped.toString())
    }

    @Test
    fun `stake limits convert the default minimum by the rate and cap at a gold bet that is off`() {
        // A dynamic proxy whose every ICurrency method returns null.
        val currency = Proxy.newProxyInstance(ICurrency::class.java.classLoader, arrayOf(ICurrency::class.java)) { _, _, _ -> null } as ICurrency
        val config = IAppFeatures.DefaultBetLimits(minSingle = 50.0, max = 50_000.0)
        val fastBet = graph.fastBetLimitsProvider.get()
        val favourite = graph.favoriteStakeLimitsProvider.get()
        val goldBetOn = GoldBet.Allowed(Amount(BigDecimal("3000"), currency), isOn = true)
        val goldBetOff = GoldBet.Disallowed(Amount(BigDecimal("3000"), currency))

        // With a rate, the minimum is the default 30 converted (not the config's), the maximum the config's.
        val converted = fastBet.getFastBetLimits(currency, 0.4, 2, goldBetOn, AppVariant.FON_RU, config).blockingGet()
        // Worked example: the default minimum 30 divided by the rate 0.4 gives 75, written with
        // the 2 decimals passed in, so 75.00.
        assertEquals(BigDecimal("75.00"), converted.min)
        assertEquals(BigDecimal("50000.0"), converted.max)
        // Without a rate the config's minimum holds; with no config maximum, the variant's default.
        val noRate = fastBet.getFastBetLimits(currency, null, 0, null, AppVariant.FON_BY, IAppFeatures.DefaultBetLimits(50.0, null)).blockingGet()
        // FON_BY with no config maximum takes the variant's default of 15000.0.
        assertEquals(BigDecimal("50.0"), noRate.min)
        assertEquals(BigDecimal("15000.0"), noRate.max)

        // A gold bet that may not be used caps both at its stake converted; favourite stakes then have no minimum.
        val capped = fastBet.getFastBetLimits(currency, 100.0, 0, goldBetOff, AppVariant.FON_RU, config).blockingGet()
        // The disallowed gold bet's stake of 3000 at rate 100 gives 3000 / 100 = 30, which becomes
        // the cap.
        assertEquals(BigDecimal("30"), capped.max)
        val favouriteCapped = favourite.getFavoriteStakeLimits(currency, 100.0, 0, goldBetOff, AppVariant.FON_RU, config).blockingGet()
        assertNull(favouriteCapped.min)
        assertEquals(BigDecimal("30"), favouriteCapped.max)
    }

    @Test
    fun `a quote taken out of a combo item leaves the item of the combo's other factor`() {
        val combo = item(10, 900, 3.1).copy(
            isCombo = true, eventKindID = "1",
            comboParts = ComboParts(ComboFactor(20, "1", 921, null), ComboFactor(30, "2", 922, 15))
        )
        val taken = item(20, 921, 1.5).copy(eventKindID = "1")

        // Item 11 is not a combo and is passed over. The bundle holds the combo whose first factor
        // (event 20, kind "1", quote 921) matches the taken item.
        val bundle = ComboCouponItemUtils.getComboCouponBundle(listOf(item(11, 5, 2.0), combo), taken)!!
        assertEquals(combo, bundle.comboCouponItem)
        val other = bundle.uncombinedCouponItem
        // The remaining item is built from the combo's second factor: event 30, quote 922 and
        // param 15, with kind "2".
        assertEquals(listOf(30, 922, 15), listOf(other.eventID, other.quoteID, other.paramValue))
        assertEquals("2", other.eventKindID)

        // The kind must match as well as the event and quote.
        assertNull(ComboCouponItemUtils.getComboCouponBundle(listOf(combo), taken.copy(eventKindID = "2")))
    }
}
