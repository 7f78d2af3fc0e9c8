/*
 * Checks that a shared coupon link round-trips through the encoder and decoder, and that the
 * decoded coupon can be sent to the bet slip endpoint on the stub server. Two items and a stake
 * are encoded into a URI, and the segment after "coupon/" is decoded back into a coupon. That
 * coupon goes to BetDataSource, which uses a session proxy that answers null to every call and so
 * has no session. Each returned bet is turned into a CouponItem, so the test sees the server's
 * current quotes instead of the ones in the link. A second test checks that a segment without its
 * factor is rejected.
 */
package com.meldalor.betting

import android.net.Uri
import com.google.gson.GsonBuilder
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.commons.domain.usecase.adapter.CouponItemCreator
import com.meldalor.betting.commons.domain.usecase.internal.couponshare.CouponUriDecoder
import com.meldalor.betting.commons.domain.usecase.internal.couponshare.CouponUriEncoder
import com.meldalor.betting.commons.network.BetDataSource
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.BetSource
import com.meldalor.coupon.api.domain.data.CouponItem
import com.meldalor.coupon.api.domain.data.CouponType
import com.meldalor.coupon.commons.domain.adapter.EventAdapter
import com.meldalor.coupon.commons.domain.adapter.QuoteAdapter
import com.solrerix.app.di.TopGraphFixture
import java.lang.reflect.Proxy
import java.math.BigDecimal
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A shared coupon link read back: its outcomes and stake decoded, then asked of the bet slip on
 * the stand-in backend (signed out), which answers each outcome as the line has it now.
 */
@RunWith(RobolectricTestRunner::class)
class CouponShareTest {
    /**
     * Supplies the holder the data source needs, and is closed after each test.
     */
    private val fixture = TopGraphFixture()

    /**
     * Builds a dynamic proxy for interface T whose every method returns answer(method name),
     * ignoring the arguments. A method with a primitive return type must get a non-null answer,
     * because unboxing null fails.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * The device stub answers getSysId with 21 and null for everything else. The clock is wall
     * time.
     */
    private val dataSource = BetDataSource(
        OkHttpClient.Builder(), GsonBuilder(), fixture.holder, stub<ISessionNetworkingProxy> { null },
        IClock { System.currentTimeMillis() }, stub<IDeviceInfo> { if (it == "getSysId") 21 else null },
        com.meldalor.core.scopeMarketOf(null),
    )

    @After
    fun close() = fixture.close()

    /**
     * The names are left null because the encoder is only given IDs, quote values and the stake
     * here.
     */
    private fun item(eventID: Int, quoteID: Int, quoteValue: Double) = CouponItem(
        lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = eventID, eventID = eventID, eventKindID = null,
        eventName = null, score = null to null, specialScore = null, isScoreHiddenFromUser = false,
        startTimeMillis = null, liveTimer = null, quoteID = quoteID, quoteName = null,
        quoteValue = quoteValue, paramValue = null, lowParamValue = null, highParamValue = null,
        paramString = null, hasFlexParam = null, isEventBlocked = false, isEventFinished = false,
        isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
        analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null
    )

    @Test
    fun `a shared link's outcomes come back as the line has them now, a vanished event as finished and removed`() {
        // Encodes event 1002 / quote 921 at 1.4 and event 9999 / quote 923 at 2.0, with a manually
        // entered stake of 50.
        val uri = CouponUriEncoder(Uri.parse("https://example.test")).createCouponUri(
            listOf(item(1002, 921, 1.4), item(9999, 923, 2.0)),
            StakeData.Monetary(BigDecimal("50"), BetInputSource.Monetary.Manual(false)),
        )
        // The decoder takes only the path segment after "coupon/", not the whole URI.
        val coupon = CouponUriDecoder().decodeCouponSegment(uri.encodedPath!!.substringAfter("coupon/"))
        // Two outcomes decode as an express.
        assertEquals(CouponType.EXPRESS, coupon.betType)
        assertEquals(50.0, coupon.stake!!, 1e-9)

        // The coupon is sent as decoded; blockingGet waits for the single answer, and the bets
        // list must be present.
        val bets = dataSource.betSlipInfo(coupon, false).blockingGet().bets!!
        val creator = CouponItemCreator(EventAdapter(), QuoteAdapter())
        // Destructuring takes the first two bets in answer order. Each bet is passed as both
        // arguments, with the referral source.
        val (known, vanished) = bets.map { creator.createCouponItem(it, it, BetSource.Referral, null) }

        // The link said 1.4, but the answer carries the line's current 1.5, so the quote comes
        // from the server and not from the link.
        assertEquals(1.5, known.quoteValue, 1e-9)
        assertEquals("Liverpool — Everton", known.eventName)
        assertEquals("Liverpool", known.quoteName)
        assertEquals(LineType.UPCOMING, known.lineType)
        // Event 9999 is one the server's line does not have, and it comes back both finished and
        // removed.
        assertTrue(vanished.isEventFinished && vanished.isQuoteRemoved)
    }

    @Test(expected = IllegalArgumentException::class)
    fun `a link part without its factor is refused`() {
        // The segment has an event and a line part but no factor, so decoding throws
        // IllegalArgumentException, which the test expects.
        CouponUriDecoder().decodeCouponSegment("e:1002,pl:line;a:50")
    }
}
