package com.meldalor.analytics.common.controller.internal.appsflyer

import android.net.Uri

interface IAppsFlyerController {
    /**
     * The attribution of the install, once AppsFlyer has reported it.
     */
    val info: AppsFlyerInfo?

    fun initialize(apiKey: String, onDeeplinkResponse: (Uri) -> Unit)
}
