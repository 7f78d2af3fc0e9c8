/*
 * Wraps the Adjust SDK. initialize picks the sandbox or production environment and the log level
 * from the debug flag, forwards deferred deeplinks to the caller, and starts the SDK through
 * onCreate. The notify methods then pass activity resume, pause and opened URIs on to the SDK, so
 * initialize is expected to run first.
 */
package com.meldalor.analytics.common.controller.internal.adjust

import android.content.Context
import android.net.Uri
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.meldalor.core.api.appinfo.IAppMetaInfo
import javax.inject.Inject

internal class AdjustController @Inject constructor(
    private val context: Context,
    private val appMetaInfo: IAppMetaInfo,
) : IAdjustController {

    override fun initialize(apiKey: String, onDeeplinkResponse: (Uri) -> Unit) {
        val config = AdjustConfig(
            context,
            apiKey,
            if (appMetaInfo.isDebug()) {
                AdjustConfig.ENVIRONMENT_SANDBOX
            } else {
                AdjustConfig.ENVIRONMENT_PRODUCTION
            },
        ).apply {
            setLogLevel(if (appMetaInfo.isDebug()) LogLevel.VERBOSE else LogLevel.SUPRESS)
            setOnAttributionChangedListener {
            }
            // Each deferred deeplink goes to the caller, and returning false stops the SDK from
            // launching it on its own.
            setOnDeeplinkResponseListener {
                onDeeplinkResponse(it)
                false
            }
        }
        Adjust.onCreate(config)
    }

    override fun notifyOnResume() {
        Adjust.onResume()
    }

    override fun notifyOnPause() {
        Adjust.onPause()
    }

    override fun notifyOnUriOpen(uri: Uri) {
        Adjust.appWillOpenUrl(uri, context)
    }
}
