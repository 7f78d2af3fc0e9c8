package com.meldalor.analytics.common.controller.internal.deeplink

import android.net.Uri

interface IDeeplinkController {
    /**
     * The query parameters of the last link the app was opened with, kept across launches; null
     * before any.
     */
    val info: Map<String, String?>?

    fun notifyOnUriOpen(uri: Uri)
}
