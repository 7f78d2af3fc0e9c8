/*
 * Builds BetSlipGraph by hand from Provider lambdas, with a session opened on the fixture's
 * server, and drives the graph's bet controller. place() and sell() return observables of
 * statuses. Each test collects them into a list, then checks the last status against the server's
 * bet records and the account balance. A reflective proxy answers the session getters, and another
 * records the regids the controller adds to history. Every balance assertion is measured from the
 * 1,000 the account starts with.
 */
package com.meldalor.betting

import com.google.gson.GsonBuilder
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.domain.data.StakeData
import com.meldalor.betting.commons.domain.usecase.internal.provider.regular.couponstate.CartCouponProvider
import com.meldalor.core.quotes.api.domain.ApplyQuotesChangesType
import com.meldalor.core.quotes.api.domain.BetChangeSettings
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.coupon.api.domain.data.BetType
import com.meldalor.coupon.api.domain.data.CouponItem
import io.reactivex.Observable
import java.math.BigDecimal
import com.meldalor.betting.api.network.data.Coupon
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.BetSellStatus
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.solrerix.app.di.BetSlipGraph
import javax.inject.Provider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.coupon.api.domain.data.CouponType
import com.solrerix.app.di.TopGraphFixture
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BetArea
import stub.server.accounts

/**
 * Placing and selling coupons through the bet controller as [BetSlipGraph] wires it, on the
 * stand-in backend: request id, registration, the server's delay and the result polls, each
 * message turned into the coupon's status; a sale by request id and its answer.
 */
@RunWith(RobolectricTestRunner::class)
class BetPlaceTest {
    /**
     * The fixture owns the server and the holder the graph uses; it is closed after each test.
     */
    private val fixture = TopGraphFixture()
    private val server = fixture.server
    /**
     * The balance of 1,000 is the baseline every test measures charges and payouts against.
     */
    private val account = server.accounts.create("bettor@example.com", "pw-1").apply { saldo = 1_000.0 }
    private val session = server.accounts.openSession(account)

    /**
     * Answers by method name only and ignores arguments; methods it does not match return null.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * Both the plain getters and the OrFail variants return the opened session's fsid and
     * clientId.
     */
    private val proxy = stub<ISessionNetworkingProxy> {
        when (it) {
            "getFsid", "getFsidOrFail" -> session.fsid
            "getClientId", "getClientIdOrFail" -> session.clientId
            else -> null
        }
    }
    /** Regids the bet controller added to the coupon history. */
    private val history = mutableListOf<String>()

    /**
     * The providers must follow the constructor's parameter order; the device info reports sysId
     * 21 and locale "en".
     */
    private val graph = BetSlipGraph(
        Provider { IClock { System.currentTimeMillis() } },
        Provider { ApplicationProvider.getApplicationContext<Context>() },
        Provider { OkHttpClient.Builder() }, Provider { GsonBuilder() }, Provider { fixture.holder }, Provider { proxy },
        Provider { stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; else -> null } } },
        Provider { com.meldalor.core.scopeMarketOf(null) },
        Provider { stub<ILocaleManager> { null } },
        Provider { stub<IProfileController.Watcher> { null } },
        Provider { PaperCacheFactory(IClock { System.currentTimeMillis() }) },
        Provider {
            // Records the regid passed to addHistoryCoupon, so tests can check which bets reached
            // the history.
            Proxy.newProxyInstance(IHistoryRepositoryRx::class.java.classLoader, arrayOf(IHistoryRepositoryRx::class.java)) { _, method, args ->
                if (method.name == "addHistoryCoupon") history += args[0] as String
                null
            } as IHistoryRepositoryRx
        },
        Provider { stub<IAppFeatures> { null } },
    )
    /**
     * A single controller serves every place and sell call within one test.
     */
    private val betController = graph.betControllerProvider.get()

    @After
    fun close() = fixture.close()

    /**
     * Collects every status the placement emits until it completes; the 20-second timeout fails
     * the test instead of letting it hang.
     */
    private fun place(coupon: Coupon): List<BetPlaceStatus> =
        betController.place(coupon).toList().timeout(20, TimeUnit.SECONDS).blockingGet()

    /**
     * Builds a cart line for CartCouponProvider, upcoming and unblocked, with every optional field
     * null or false.
     */
    private fun line(eventID: Int, quoteID: Int, quoteValue: Double) = CouponItem(
        lineType = LineType.UPCOMING, disciplineID = 1, rootEventID = eventID, eventID = eventID, eventKindID = null,
        eventName = null, score = null to null, specialScore = null, isScoreHiddenFromUser = false,
        startTimeMillis = null, liveTimer = null, quoteID = quoteID, quoteName = null,
        quoteValue = quoteValue, paramValue = null, lowParamValue = null, highParamValue = null,
        paramString = null, hasFlexParam = null, isEventBlocked = false, isEventFinished = false,
        isQuoteBlocked = false, isQuoteRemoved = false, isIncompatible = null, isCombo = false,
        analyticsInfo = null, lastUpdateError = null, comboVariants = null, comboParts = null
    )

    /**
     * Builds a network coupon item directly: event id, factor (the quote id) and defaultValue, the
     * quote the client expects.
     */
    private fun item(eventId: Int, factor: Int, quote: Double) = Coupon.CouponItem(eventId = eventId, factor = factor, defaultValue = quote)

    @Test
    fun `a single bet is registered, charged to the balance and answered with its regId`() {
        val statuses = place(Coupon(listOf(item(1002, 921, 1.5)), CouponType.SINGLE, stake = 100.0))

        // Begin and RegIdReceived come first, and the final result comes last.
        assertTrue(statuses[0] is BetPlaceStatus.Begin)
        assertTrue(statuses[1] is BetPlaceStatus.RegIdReceived)
        val success = statuses.last() as BetPlaceStatus.Success
        // 1,000 − 100 = 900, both in the success status and on the server account.
        assertEquals(900.0, success.clientSaldo!!, 1e-9)
        assertEquals(900.0, account.saldo, 1e-9)
        val bet = server.area<BetArea>().bets.getValue(success.regId!!)
        assertEquals(100.0, bet.stake, 1e-9)
        // The history received the new regid exactly once.
        assertEquals(listOf(success.regId), history)
    }

    @Test
    fun `a combo built by the cart's coupon provider waits the server's delay for its live event, then is charged`() {
        val items = listOf(line(1001, 921, 2.1), line(1003, 923, 4.8))
        // The provider combines four sources: two upcoming lines, a manual stake of 50, the
        // Express type, and no acceptance of quote changes.
        val provider = CartCouponProvider(
            Observable.just(items),
            Observable.just<StakeData>(StakeData.Monetary(BigDecimal("50"), BetInputSource.Monetary.Manual(false))),
            Observable.just<BetType>(BetType.Express),
            Observable.just(BetChangeSettings(applyChangesType = ApplyQuotesChangesType.NONE)),
        )
        // Tracking is subscribed before the first coupon is read from rxCoupon and disposed right
        // after it.
        val tracking = provider.trackCouponChanges().subscribe()
        val coupon = provider.rxCoupon.timeout(5, TimeUnit.SECONDS).blockingFirst()
        tracking.dispose()
        assertEquals(CouponType.EXPRESS, coupon.betType)

        val statuses = place(coupon)

        val delay = statuses.filterIsInstance<BetPlaceStatus.DelayBegin>().first()
        // DelayBegin carries the 500 ms delay the server asked for.
        assertEquals(500L, delay.delay)
        val success = statuses.last() as BetPlaceStatus.Success
        assertEquals(2, success.coupon.items.size)
        // The stored quote is the product of both lines: 2.1 × 4.8 = 10.08.
        assertEquals(2.1 * 4.8, server.area<BetArea>().bets.getValue(success.regId!!).quote, 1e-9)
        // 1,000 − 50 = 950.
        assertEquals(950.0, account.saldo, 1e-9)
    }

    @Test
    fun `a moved quote is refused unless the coupon takes such changes, and then the bet goes through`() {
        // The client expects 1.4 while the server holds 1.5. With "none" the placement ends in
        // CouponChange carrying 1.5, and no money moves.
        val refused = place(Coupon(listOf(item(1002, 921, 1.4)), CouponType.SINGLE, stake = 100.0, applyChanges = "none"))
        val change = refused.last() as BetPlaceStatus.CouponChange
        assertEquals(1.5, change.change.items.single().value!!, 1e-9)
        assertEquals(1_000.0, account.saldo, 1e-9)

        // With "up" the upward move from 1.4 to 1.5 is accepted.
        val taken = place(Coupon(listOf(item(1002, 921, 1.4)), CouponType.SINGLE, stake = 100.0, applyChanges = "up"))
        assertTrue(taken.last() is BetPlaceStatus.Success)
    }

    @Test
    fun `a stake outside the coupon's bounds or over the balance is refused with the bounds or as short of funds`() {
        // A stake of 5 is below the minimum, so the answer carries the coupon's bounds; the
        // minimum equals BetArea.MIN_STAKE.
        val low = place(Coupon(listOf(item(1002, 921, 1.5)), CouponType.SINGLE, stake = 5.0)).last()
        low as BetPlaceStatus.StakeOutOfLimits
        assertEquals(BetArea.MIN_STAKE, low.coupon.amountMin!!, 1e-9)
        assertEquals(333_333.0, low.coupon.amountMax!!, 1e-9)

        // 5,000 exceeds the 1,000 balance, so the bet is refused and nothing is charged.
        val short = place(Coupon(listOf(item(1002, 921, 1.5)), CouponType.SINGLE, stake = 5_000.0)).last()
        assertTrue(short is BetPlaceStatus.InsufficientFunds)
        assertEquals(1_000.0, account.saldo, 1e-9)
    }

    @Test
    fun `a placed bet is sold for its price, and paid to the balance once`() {
        // After this bet of 100 the balance is 900.
        val regId = (place(Coupon(listOf(item(1002, 921, 1.5)), CouponType.SINGLE, stake = 100.0)).last() as BetPlaceStatus.Success).regId!!

        // The sale is addressed by the regid parsed to Long, at an asked price of 90.
        val sale = betController.sell(regId.toLong(), 90.0, BetSellChangeOption.NONE).toList().blockingGet()
        assertTrue(sale.first() is BetSellStatus.Begin)
        assertEquals(90.0, (sale.last() as BetSellStatus.Success).price, 1e-9)
        // 900 + 90 = 990.
        assertEquals(990.0, account.saldo, 1e-9)

        // A second sale of the same bet is denied with DENIAL_SOLD, and the balance stays at 990,
        // so the payout happens once.
        val again = betController.sell(regId.toLong(), 90.0, BetSellChangeOption.NONE).toList().blockingGet().last()
        assertEquals(BetArea.DENIAL_SOLD, (again as BetSellStatus.Denied).denialReason)
        assertEquals(990.0, account.saldo, 1e-9)
    }

    @Test
    fun `a sale asked at a price above the bet's is denied with the price, unless any change is taken`() {
        val regId = (place(Coupon(listOf(item(1002, 921, 1.5)), CouponType.SINGLE, stake = 100.0)).last() as BetPlaceStatus.Success).regId!!

        // Asking 95 when the bet's price is 90 with UP is denied with DENIAL_PRICE_CHANGED; the
        // response's sum carries the current 90, and the balance stays at 900.
        val denied = betController.sell(regId.toLong(), 95.0, BetSellChangeOption.UP).toList().blockingGet().last()
        denied as BetSellStatus.Denied
        assertEquals(BetArea.DENIAL_PRICE_CHANGED, denied.denialReason)
        assertEquals(90.0, denied.response.sum, 1e-9)
        assertEquals(900.0, account.saldo, 1e-9)

        // ALL takes any change, so the bet sells at the server's 90, not at 95.
        val sold = betController.sell(regId.toLong(), 95.0, BetSellChangeOption.ALL).toList().blockingGet().last()
        assertEquals(90.0, (sold as BetSellStatus.Success).price, 1e-9)
    }
}
