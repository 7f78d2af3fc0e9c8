/*
 * Puts several analytics back ends behind one interface. Initialization goes to the Adjust and
 * AppsFlyer controllers, click-stream events go to the click-stream controller, and product events
 * and user properties go to Firebase Analytics. Lifecycle and opened-URI notices fan out to the
 * matching controllers. advertInfo zips three advertising-id lookups with attribution data from
 * the AppsFlyer controller and deep-link data from the deeplink controller into one query string.
 * That string reflects whatever those two controllers hold when the lookups finish, and it is
 * cached once AppsFlyer data is present.
 */
package com.meldalor.analytics.common.controller

import android.content.Context
import android.net.Uri
import androidx.core.os.bundleOf
import com.appsflyer.AppsFlyerLib
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.analytics.api.domain.AnalyticsInitBundle
import com.meldalor.analytics.api.domain.ProductAnalyticEvent
import com.meldalor.analytics.api.domain.ProductUserProperty
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.analytics.common.controller.internal.adjust.IAdjustController
import com.meldalor.analytics.common.controller.internal.appsflyer.IAppsFlyerController
import com.meldalor.analytics.common.controller.internal.clickstream.IClickStreamController
import com.meldalor.analytics.common.controller.internal.deeplink.IDeeplinkController
import com.meldalor.analytics.common.controller.internal.deviceid.IDeviceIdController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.ads.identifier.AdvertisingIdClient as HuaweiAdvertIdClient
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class AnalyticsController @Inject constructor(
    private val context: Context,
    private val appMetaInfo: IAppMetaInfo,
    private val adjustController: IAdjustController,
    private val appsFlyerController: IAppsFlyerController,
    private val clickStreamController: IClickStreamController,
    private val deviceIdController: IDeviceIdController,
    private val deeplinkController: IDeeplinkController,
    private val appFeatures: IAppFeatures
) : IAnalyticsController {

    /**
     * Obtained once at construction from the injected context and reused for every product event
     * and user property.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * Query string from the last advertInfo run that had AppsFlyer data; while it is null, each
     * access rebuilds it.
     */
    private var advertInfoCache: String? = null

    override fun initialize(
        bundle: AnalyticsInitBundle,
        onDeeplinkResponse: (Uri) -> Unit
    ) {
        // A null key skips that SDK, and both SDKs receive the same deep-link callback.
        bundle.appKey?.let { adjustController.initialize(it, onDeeplinkResponse) }
        bundle.appsFlyerServiceKey?.let { appsFlyerController.initialize(it, onDeeplinkResponse) }
    }

    /**
     * Recomputed on each access: the device-id cookie is stringified, and any error is logged and
     * turned into None, so subscribers never see a failure.
     */
    override val analyticsId: Single<Optional<String>> get() =
        deviceIdController.getDeviceIdCookie()
            .map { it.toString().toOptional() }
            .doOnError { Timber.tag("AnalyticsController").d(it) }
            .onErrorReturnItem(None)

    override val advertInfo: Single<Optional<String>> get() {
        // A cached string short-circuits all lookups, so later calls return at once without
        // reapplying any timeout.
        if (advertInfoCache != null) return Single.just(advertInfoCache.toOptional())

        // The Google ad id is read on the io scheduler only when the feature flag enables it; a
        // disabled flag, a timeout or an exception each yield None rather than failing the zip.
        val googleAdvertInfo = Single.fromCallable {
            if (appFeatures.advertInfoSettings.adidSettings.enabled) {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id.toOptional()
            } else {
                None
            }
        }.subscribeOn(Schedulers.io())
            .timeout(appFeatures.advertInfoSettings.adidSettings.timeoutMillis, TimeUnit.MILLISECONDS)
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(None)

        val huaweiAdvertInfo = Single.fromCallable {
            // The Huawei OAID is read only when it is enabled and the client reports it available;
            // otherwise the result is None.
            if (appFeatures.advertInfoSettings.oaidSettings.enabled &&
                    HuaweiAdvertIdClient.isAdvertisingIdAvailable(context)
            ) {
                HuaweiAdvertIdClient.getAdvertisingIdInfo(context).id.toOptional()
            } else {
                None
            }
        }.subscribeOn(Schedulers.io())
            .timeout(appFeatures.advertInfoSettings.oaidSettings.timeoutMillis, TimeUnit.MILLISECONDS)
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(None)

        // With no subscribeOn, the AppsFlyer UID is read on whichever thread subscribes to the
        // zip; errors and timeouts still fall back to None.
        val appsflyerAdvertInfo = Single.fromCallable {
            AppsFlyerLib.getInstance().getAppsFlyerUID(context).toOptional()
        }.timeout(appFeatures.advertInfoSettings.appsFlyerUIDSettings.timeoutMillis, TimeUnit.MILLISECONDS)
            .doOnError { Timber.w(it) }
            .onErrorReturnItem(None)

        // Zip waits for all three lookups; since each one already swallows its own errors, only
        // the outer timeout can fail the result, and that error is logged and passed on.
        return Single.zip(
            googleAdvertInfo,
            huaweiAdvertInfo,
            appsflyerAdvertInfo
        ) { gpsAdidOpt, oaidOpt, appsFlyerUIDOpt ->
            val appsflyerInfo = appsFlyerController.info
            val deeplinkInfo = deeplinkController.info

            val advertInfo = buildList<Pair<String, String?>> {
                appsflyerInfo?.let {
                    // Without afPrt the tracker is "organic"; otherwise the non-null parts are
                    // joined, e.g. afPrt "p", mediaSource "m", campaign null, afChannel "c", afAd
                    // null gives "p::m::c".
                    val tracker = if (it.afPrt.isNullOrEmpty()) {
                        "organic"
                    } else {
                        listOfNotNull(it.afPrt, it.mediaSource, it.campaign, it.afChannel, it.afAd)
                            .joinToString("::")
                    }

                    // Only prefixed click ids are kept, with the prefix stripped: "affijet_42"
                    // becomes "42", and anything else becomes null and is later dropped.
                    val clickId = it.clickId?.takeIf { clickId ->
                        clickId.startsWith("affijet_")
                    }?.removePrefix("affijet_")

                    add("trackerName" to tracker)
                    add("appsFlyerMediaSource" to it.mediaSource)
                    add("appsFlyerCampaign" to it.campaign)
                    // The UID is sent twice: here prefixed with an underscore as adid, and plainly
                    // as appsFlyerUID.
                    add("adid" to "_${appsFlyerUIDOpt.toNullable()}")
                    add("appsFlyerUID" to appsFlyerUIDOpt.toNullable())
                    add("gps_adid" to gpsAdidOpt.toNullable())
                    add("oaid" to oaidOpt.toNullable())
                    add("af_channel" to it.afChannel)
                    add("af_ad" to it.afAd)
                    add("adset" to it.adset)
                    add("affijet-click" to clickId)
                }

                // Deep-link pairs and the store channel are added even when AppsFlyer info is
                // absent.
                addAll(deeplinkInfo?.toList() ?: emptyList())
                add("af_store" to appMetaInfo.distributionChannel.channel)
            }

            // Pairs with null or empty values are dropped and the rest are joined as key=value
            // with &, e.g. "trackerName=organic&af_store=x"; if nothing remains, the result is
            // null and becomes None.
            val filteredInfo = advertInfo.filterNot { it.second.isNullOrEmpty() }.takeIf { it.isNotEmpty() }
                ?.joinToString("&") { "${it.first}=${it.second}" }

            println("AdvertInfo = $filteredInfo")

            // кэшируем результат только если его удалось получить
            if (appsflyerInfo != null) advertInfoCache = filteredInfo

            // A null string leaves the cache null even when AppsFlyer data exists, so the next
            // access runs all lookups again.
            filteredInfo.toOptional()
        }.timeout(appFeatures.advertInfoSettings.timeoutMillis, TimeUnit.MILLISECONDS)
            .doOnError { Timber.w(it) }
    }

    override fun sendClickStreamEvent(name: String, params: Map<String, Any?>) {
        clickStreamController.pushEvent(name, params)
        // Params are logged only in debug builds, after the event has been pushed.
        if (appMetaInfo.isDebug) Timber.d("Analytics name=$name params=$params")
    }

    override fun sendProductEvent(event: ProductAnalyticEvent) {
        // The params map is turned into pairs and spread into a Bundle for Firebase logEvent.
        firebaseAnalytics.logEvent(event.name, bundleOf(*event.params.toList().toTypedArray()))
        if (appMetaInfo.isDebug) Timber.d("Product Analytics name=${event.name} params=${event.params}")
    }

    override fun setUserProperty(userProperty: ProductUserProperty) {
        firebaseAnalytics.setUserProperty(userProperty.name, userProperty.param)
        if (appMetaInfo.isDebug) Timber.d("Product Analytics User Property name=${userProperty.name} params=${userProperty.param}")
    }

    /**
     * Resume and pause reach only the Adjust and click-stream controllers, in that order.
     */
    override fun notifyOnResume() {
        adjustController.notifyOnResume()
        clickStreamController.notifyOnResume()
    }

    override fun notifyOnPause() {
        adjustController.notifyOnPause()
        clickStreamController.notifyOnPause()
    }

    /**
     * The URI goes to Adjust and to the deeplink controller, whose info advertInfo later reads.
     */
    override fun notifyOnUriOpen(uri: Uri) {
        adjustController.notifyOnUriOpen(uri)
        deeplinkController.notifyOnUriOpen(uri)
    }
}
