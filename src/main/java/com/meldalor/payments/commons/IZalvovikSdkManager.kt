package com.meldalor.payments.commons

import android.content.Context
import com.solrerix.core.common.data.UrlData

/**
 * Keeps the payment SDK pointed at a reachable server: the endpoint check saves the server it
 * found available (null when none), the application restores the saved one at start, and the
 * URL the SDK was last initialized with is what the SDK availability check probes.
 */
interface IZalvovikSdkManager {
    val getInitializedServerUrl: String?

    fun initFromCache(context: Context)

    fun saveAvailableZalvovikServers(context: Context, urlData: UrlData?)
}
