/*
 * Lazily builds a log message naming the deeplink URI whose load was requested.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.net.Uri

internal class DeeplinkLoadLog(private val uri: Uri) : () -> String {

    override fun invoke(): String {
        return "onDeeplinkLoadRequested $uri"
    }
}
