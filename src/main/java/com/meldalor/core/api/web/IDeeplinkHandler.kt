package com.meldalor.core.api.web

import android.net.Uri

/** A host that opens the app's screen for a deep link. */
interface IDeeplinkHandler {
    fun openScreenByDeeplink(uri: Uri)
}
