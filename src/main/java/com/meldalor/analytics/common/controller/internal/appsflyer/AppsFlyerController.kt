/*
 * Sets up the AppsFlyer SDK and exposes the attribution data it reports. initialize registers
 * OneLink domains for the app variant, starts the SDK with an inner conversion listener, and
 * subscribes to deeplinks. Resolved deeplink values are parsed and passed to the caller's
 * callback. Separately, the listener fills info once conversion data arrives, so info stays null
 * until then.
 */
package com.meldalor.analytics.common.controller.internal.appsflyer

import android.content.Context
import android.net.Uri
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.deeplink.DeepLinkResult
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import javax.inject.Inject
import timber.log.Timber

class AppsFlyerController @Inject constructor(
    private val context: Context,
    private val appMetaInfo: IAppMetaInfo,
) : IAppsFlyerController {

    /**
     * This is written only by ConversionListener and replaced on every successful conversion
     * report. Keys missing from the map become null fields.
     */
    override var info: AppsFlyerInfo? = null
        private set

    override fun initialize(apiKey: String, onDeeplinkResponse: (Uri) -> Unit) {
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.setHost("", "appsflyersdk.com")
        // Only the four listed variants register custom OneLink domains, and any other variant
        // keeps the SDK defaults.
        when (appMetaInfo.appVariant) {
            AppVariant.FON_RU -> {
                appsFlyer.setOneLinkCustomDomain(
                    "meldalor-mobile.onelink.me",
                    "bkfon.onelink.me",
                    "meldalor.onelink.me",
                )
            }

            AppVariant.FON_KZ -> {
                appsFlyer.setOneLinkCustomDomain("fonbetkz.onelink.me")
            }

            AppVariant.FON_BY -> {
                appsFlyer.setOneLinkCustomDomain("fonbetby.onelink.me")
            }

            AppVariant.PARIBET_RU -> {
                appsFlyer.setOneLinkCustomDomain(
                    "paribet.onelink.me", "pari.onelink.me", "l.paribet.ru",
                    "l.pari.ru", "www.l.paribet.ru", "www.l.pari.ru"
                )
            }

            else -> Unit
        }
        // Initialization must come before the deeplink subscription and start, and the listener
        // passed here is what later sets info.
        appsFlyer.init(apiKey, ConversionListener(), context)
        appsFlyer.setDebugLog(appMetaInfo.isDebug())
        // Only FOUND results with a non-blank value reach the callback. A blank value produces
        // null and is silently dropped. Every other status is logged with whatever value it
        // carried.
        appsFlyer.subscribeForDeepLink { deeplinkResult ->
            if (deeplinkResult.status == DeepLinkResult.Status.FOUND) {
                // Only parsing is guarded; the callback runs outside the try
                val uri = try {
                    if (!deeplinkResult.deepLink?.deepLinkValue.isNullOrBlank()) {
                        Uri.parse(deeplinkResult.deepLink?.deepLinkValue)
                    } else null
                } catch (e: Exception) {
                    Timber.e(e)
                    return@subscribeForDeepLink
                }
                uri?.also(onDeeplinkResponse)
            } else {
                Timber.e("Unresolved deeplink: ${deeplinkResult.deepLink?.deepLinkValue}")
            }
        }
        appsFlyer.setHost("", "appsflyersdk.com")
        // The SDK is started last, after the host, domains, listener and deeplink subscriber are
        // all configured.
        appsFlyer.start(context)
    }

    /**
     * This is an inner class so it can assign the outer controller's info.
     */
    private inner class ConversionListener : AppsFlyerConversionListener {
        override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
            info = AppsFlyerInfo(
                afPrt = conversionData?.get("af_prt")?.toString(),
                afChannel = conversionData?.get("af_channel")?.toString(),
                afAd = conversionData?.get("af_ad")?.toString(),
                mediaSource = conversionData?.get("media_source")?.toString(),
                campaign = conversionData?.get("campaign")?.toString(),
                clickId = conversionData?.get("clickid")?.toString(),
                adset = conversionData?.get("adset")?.toString(),
            )
            println("AppsFlyerController#onConversionDataSuccess $info")
        }

        override fun onConversionDataFail(errorMessage: String?) {
            println("AppsFlyerController#onConversionDataFail $errorMessage")
        }

        /**
         * Open-attribution data and attribution failures are ignored.
         */
        override fun onAppOpenAttribution(attributionData: MutableMap<String, String>?) = Unit

        override fun onAttributionFailure(errorMessage: String?) = Unit
    }
}
