/*
 * Starts Adjust with its key and a deep-link callback, then is told of app resume, pause and each
 * opened link.
 */
package com.meldalor.analytics.common.controller.internal.adjust

import android.net.Uri

interface IAdjustController {
    fun initialize(apiKey: String, onDeeplinkResponse: (Uri) -> Unit)
    fun notifyOnResume()
    fun notifyOnPause()
    fun notifyOnUriOpen(uri: Uri)
}
