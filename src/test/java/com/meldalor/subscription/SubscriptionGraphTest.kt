/*
 * Runs the subscription graph taken from BetSlipAccess against a local StubServer. Before each
 * test, start loads the config and waits until the load balancer is ready; stop halts balancer
 * updates and then closes the server. Event tests go through the event subscription use case and
 * read followed events back from its stream on the io scheduler. Coupon tests call the coupon
 * subscription use case directly or through the coroutine use cases, and check the server's
 * SubscriptionArea, which keys subscriptions by device token.
 */
package com.meldalor.subscription

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.helper.FallibleInstanceToFResultMapper
import com.meldalor.core.sportbook.api.event.LineType
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSlipAccess
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import com.meldalor.subscription.api.domain.data.ResultSubscription
import com.solrerix.core.common.data.FResult
import com.solrerix.domain.subscriptions.impl.GetCouponSubscriptions
import com.solrerix.domain.subscriptions.impl.GetResultSubscribeNotificationUC
import com.solrerix.domain.subscriptions.impl.SubscribeToCoupon
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.SubscriptionArea

/**
 * The followed events and coupons as the application graph binds them ([com.solrerix.app.di.SubscriptionGraph]),
 * on the stand-in backend: a followed event is named from the event repository and kept on the
 * device; a followed coupon, and an event's start, result or process, go to the push subscription server
 * first, under the push token that the device's push service gives the app.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class SubscriptionGraphTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The backend URL is set as the component is built, before graph is taken from it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val graph = BetSlipAccess.subscriptionGraph(component)

    @Before
    fun start() {
        // Tests begin only once the config has loaded and the balancer reports ready; the waits
        // are bounded at 20 and 10 seconds.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun stop() {
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /** The followed events once [accept] takes them (the store answers again after each change). */
    private fun followed(accept: (Map<Int, com.meldalor.subscription.api.domain.data.EventSubscription>) -> Boolean) =
        graph.eventSubscriptionUCProvider.get().rxEventSubscriptions.subscribeOn(Schedulers.io())
            .filter(accept).timeout(30, TimeUnit.SECONDS).blockingFirst()

    /** The one device the push server knows, by the token the device's push service issued to the app. */
    private fun device(): String = server.area<SubscriptionArea>().let { (it.events.keys + it.coupons.keys).single() }

    @Test
    fun `a followed event is named from the event repository, kept on the device and given up again, its start followed at the push server`() {
        val uc = graph.eventSubscriptionUCProvider.get()
        val notices = uc.rxEventSubscribeNotification.test()

        // Given only an id, the use case fills the team names from the event repository; the
        // Single yields true when the event is followed.
        assertTrue(uc.subscribe(1002, LineType.UPCOMING, EventSubscriptionType.FAVORITE).subscribeOn(Schedulers.io()).blockingGet())
        val event = followed { 1002 in it }.getValue(1002)
        assertEquals(listOf("Liverpool", "Everton"), listOf(event.team1Name, event.team2Name))
        assertEquals(EventSubscriptionType.FAVORITE, event.subscriptionType)
        assertEquals(LineType.UPCOMING, event.lineType)

        // An event the line does not know is not followed.
        assertEquals(false, uc.subscribe(9999, LineType.UPCOMING, EventSubscriptionType.FAVORITE).subscribeOn(Schedulers.io()).blockingGet())

        // Resubscribing the stored event as NO_FAVORITE, with notification, removes it from the
        // device store and emits one notice.
        assertTrue(uc.subscribe(event.copy(subscriptionType = EventSubscriptionType.NO_FAVORITE), true).subscribeOn(Schedulers.io()).blockingGet())
        followed { it.isEmpty() }
        notices.assertValue(EventSubscriptionType.NO_FAVORITE)

        // Its start pushes are followed at the push server, under the device's push token.
        assertTrue(uc.subscribe(1002, LineType.UPCOMING, EventSubscriptionType.EVENT_START).subscribeOn(Schedulers.io()).blockingGet())
        // EVENT_START is recorded at the push server under the device token, as event 1002 mapped
        // to "start".
        assertEquals(mapOf(1002 to "start"), server.area<SubscriptionArea>().events.getValue(device()))
    }

    @Test
    fun `a followed coupon is registered with the push server under the device's token, kept on the device and announced`() {
        val uc = graph.couponSubscriptionUCProvider.get()
        val notices = uc.rxResultSubscribeNotification.test()

        // The result is a FallibleInstance rather than an exception; its text goes into the
        // failure message.
        val result = uc.subscribe("C-77", isSubscribed = true, shouldShowNotification = true).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(result.toString(), result is FallibleInstance.Success)
        assertEquals(setOf("C-77"), server.area<SubscriptionArea>().coupons.getValue(device()))
        assertEquals(setOf("C-77"), uc.rxCouponMarkerItems.subscribeOn(Schedulers.io()).filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst())
        // With shouldShowNotification set, exactly one notice is emitted, carrying the marker and
        // true.
        assertEquals(listOf("C-77" to true), notices.values().map { it.marker to it.isSubscribed })

        // Unsubscribing without the notification flag empties the device's coupon set at the
        // server but announces nothing, so one notice remains.
        assertTrue(uc.subscribe("C-77", isSubscribed = false).timeout(20, TimeUnit.SECONDS).blockingGet() is FallibleInstance.Success)
        assertEquals(emptySet<String>(), server.area<SubscriptionArea>().coupons.getValue(device()))
        assertEquals(1, notices.valueCount())
    }

    @Test
    fun `the coupon details' result subscription use cases follow a coupon at the push server and announce it`() = runBlocking {
        // As HistoryCouponDetailsGraph makes them.
        val uc = graph.couponSubscriptionUCProvider.get()
        val announced = mutableListOf<ResultSubscription>()
        // Started undispatched on Unconfined, the collector subscribes before the coupon does, so
        // the notice is not missed; toList ends only when the job is cancelled.
        val listening = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { GetResultSubscribeNotificationUC(uc)().toList(announced) }

        // The coroutine wrapper reports success as FResult.Success(Unit).
        assertEquals(FResult.Success(Unit), SubscribeToCoupon(uc, FallibleInstanceToFResultMapper(app))("C-79", true, true))
        assertEquals(setOf("C-79"), server.area<SubscriptionArea>().coupons.getValue(device()))
        assertEquals(setOf("C-79"), GetCouponSubscriptions(uc)().first { it.isNotEmpty() })
        listening.cancel()
        assertEquals(listOf("C-79" to true), announced.map { it.marker to it.isSubscribed })
    }

    @Test
    fun `without a push service on the device the program's coupon subscription fails and keeps no marker`() {
        // With this package removed, the subscription is expected to fail and leave no server
        // record.
        shadowOf(app.packageManager).deletePackage("com.huawei.hwid")
        val uc = graph.couponSubscriptionUCProvider.get()
        val result = uc.subscribe("C-78", isSubscribed = true, shouldShowNotification = true).timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(result is FallibleInstance.Error)
        // blockingFirst takes the current markers, which stay empty because the failed
        // subscription stored none.
        assertTrue(uc.rxCouponMarkerItems.subscribeOn(Schedulers.io()).timeout(10, TimeUnit.SECONDS).blockingFirst().isEmpty())
        assertTrue(server.area<SubscriptionArea>().coupons.isEmpty())
    }
}
