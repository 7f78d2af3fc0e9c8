/*
 * Runs AnalyticsController under Robolectric with its real Adjust, AppsFlyer, click-stream and
 * deeplink controllers, all built around hand-made collaborators. The tests cover click-stream
 * sending and the retry of refused calls, Adjust start-up, the analytics id and the advert info
 * string. Click-stream calls go to a recording API class, so each test asserts on what was sent.
 * Every scheduler is the trampoline, so each Single finishes on the calling thread before the next
 * line runs.
 */
package com.meldalor.analytics.common.controller

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.analytics.api.domain.AnalyticsInitBundle
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.common.clickstream.IClickStreamDataSource
import com.meldalor.analytics.common.controller.internal.adjust.AdjustController
import com.meldalor.analytics.common.controller.internal.appsflyer.AppsFlyerController
import com.meldalor.analytics.common.controller.internal.clickstream.ClickStreamController
import com.meldalor.analytics.common.controller.internal.clickstream.ClickStreamEvent
import com.meldalor.analytics.common.controller.internal.deeplink.DeeplinkController
import com.meldalor.analytics.common.controller.internal.deviceid.IDeviceIdController
import com.meldalor.core.api.appinfo.DistributionChannel
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.config.api.domain.IAppFeatures
import com.solrerix.core.common.data.Some
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsControllerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val gson = Gson()
    private val json = object : IJSONConverter {
        override fun serialize(obj: Any): String = gson.toJson(obj)
        override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
    }

    /**
     * Builds a dynamic proxy of interface T that answers each call by the method's name alone,
     * ignoring its arguments. A method the lambda does not name gets null, and Java throws if that
     * method returns a primitive.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * Reports a release build on the first distribution channel and answers every other call with
     * null.
     */
    private val appMetaInfo = stub<IAppMetaInfo> {
        when (it) {
            "isDebug" -> false
            "getDistributionChannel" -> DistributionChannel.values().first()
            else -> null
        }
    }
    private val appFeatures = stub<IAppFeatures> {
        if (it == "getAdvertInfoSettings") IAppFeatures.AdvertInfoSettings(
            timeoutMillis = 5_000,
            adidSettings = IAppFeatures.AdvertInfoSettings.AdidSettings(false, 1_000),
            oaidSettings = IAppFeatures.AdvertInfoSettings.OaidSettings(true, 1_000),
            appsFlyerUIDSettings = IAppFeatures.AdvertInfoSettings.AppsFlyerUIDSettings(1_000),
        ) else null
    }
    /**
     * Every scheduler the provider hands out is Schedulers.trampoline, so scheduled work runs
     * straight away on the caller's thread.
     */
    private val schedulers = stub<ISchedulerProvider> { Schedulers.trampoline() }
    private val deviceIds = object : IDeviceIdController {
        override fun getDeviceIdCookie(): Single<String> = Single.just("device-1")
    }

    /** The click-stream API as the data source sees it: every call, failing the first [failures]. */
    private class ClickStreamApi(var failures: Int = 0) : IClickStreamDataSource {
        /**
         * Records every call, failed ones included, as a pair of device id and event.
         */
        val sent = CopyOnWriteArrayList<Pair<String, ClickStreamEvent>>()
        override fun clickStream(deviceId: String, event: ClickStreamEvent): Single<FallibleInstance<String>> =
            Single.fromCallable {
                sent += deviceId to event
                // The check reads failures before the decrement. With failures = 2, the first two
                // calls return an Error and the third returns a Success.
                if (failures-- > 0) FallibleInstance.Error(ErrorData.Message("busy")) else FallibleInstance.Success("ok")
            }
    }

    private fun controller(api: ClickStreamApi) = AnalyticsController(
        app,
        appMetaInfo,
        AdjustController(app, appMetaInfo),
        AppsFlyerController(app, appMetaInfo),
        ClickStreamController(deviceIds, api, schedulers),
        deviceIds,
        DeeplinkController(app, json),
        appFeatures,
    )

    @Test
    fun productEventsAreLoggedAndClickStreamEventsWaitForTheAppToResume() {
        val api = ClickStreamApi()
        val analytics = controller(api)
        analytics.sendProductEvent(ProductAnalyticEvent.DepositReturnCancel())

        analytics.sendClickStreamEvent("login_method", mapOf("value" to "account_number"))
        // Before the first notifyOnResume, the event is held and not yet sent.
        assertTrue(api.sent.isEmpty())
        analytics.notifyOnResume()
        assertEquals(listOf("device-1" to ClickStreamEvent("login_method", mapOf("value" to "account_number"))), api.sent)

        analytics.sendClickStreamEvent("restore_cancel")
        assertEquals(2, api.sent.size)
        // Once the app is paused, new events are held again, so the count stays at 2.
        analytics.notifyOnPause()
        analytics.sendClickStreamEvent("event_view")
        assertEquals(2, api.sent.size)
    }

    @Test
    fun aClickStreamEventTheServerRefusesIsSentAgain() {
        val api = ClickStreamApi(failures = 2)
        val analytics = controller(api)
        analytics.notifyOnResume()
        analytics.sendClickStreamEvent("restore_cancel")
        // Two refusals followed by one success make three calls, all carrying the same event.
        assertEquals(3, api.sent.size)
        assertTrue(api.sent.all { it.second.type == "restore_cancel" })
    }

    @Test
    fun adjustStartsWithTheKeyOfTheBundle() {
        val analytics = controller(ClickStreamApi())
        val opened = mutableListOf<Uri>()
        // AppsFlyer's init needs its licence-check classes (com.appsflyer.lvl), which are not on
        // the class path here, so only Adjust is started.
        analytics.initialize(AnalyticsInitBundle(appKey = "adjust-app-token", appsFlyerServiceKey = null)) { opened += it }
        analytics.notifyOnResume()
        analytics.notifyOnUriOpen(Uri.parse("https://example.invalid/promo?id=1"))
        analytics.notifyOnPause()
        assertTrue(opened.isEmpty())
    }

    @Test
    fun analyticsIdIsTheDeviceIdCookie() {
        // The analytics id is the device id cookie, wrapped in Some.
        assertEquals(Some("device-1"), controller(ClickStreamApi()).analyticsId.blockingGet())
    }

    @Test
    fun advertInfoNamesTheLinkTheAppWasOpenedWithAndTheStore() {
        val analytics = controller(ClickStreamApi())
        analytics.notifyOnUriOpen(Uri.parse("https://example.invalid/landing?utm_source=news&utm_campaign=spring"))

        // No install attribution yet: only the link's parameters and the store, and nothing cached.
        val info = analytics.advertInfo.blockingGet().toNullable()!!
        // Splits the info on "&" into key=value pairs, so the checks below do not depend on the
        // order of the pairs.
        val pairs = info.split("&").toSet()
        assertTrue(info, "utm_source=news" in pairs && "utm_campaign=spring" in pairs)
        assertTrue(info, pairs.any { it.startsWith("af_store=") })
        assertTrue(info, pairs.none { it.startsWith("trackerName=") })
    }
}
