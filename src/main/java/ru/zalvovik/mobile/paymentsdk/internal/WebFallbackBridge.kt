package ru.zalvovik.mobile.paymentsdk.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.http.SslError

/**
 * Tells the web fallback which certificate errors it may pass over: only in a debuggable build of
 * the host app (test stands with their own certificates); a release build cancels every one.
 */
internal class WebFallbackBridge(context: Context) {

    private val debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun isIgnorableError(error: SslError): Boolean = debuggable
}
