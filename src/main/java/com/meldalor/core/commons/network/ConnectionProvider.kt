/*
 * Answers whether the active network uses Wi-Fi, asking the system again on every read.
 */
package com.meldalor.core.commons.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.meldalor.core.api.network.IConnectionProvider

/** Reads the active network's transport from the system's ConnectivityManager. */
class ConnectionProvider(private val context: Context) : IConnectionProvider {

    override val isConnectionOverWifi: Boolean
        get() {
            // Any missing piece, whether the service, an active network or its capabilities, makes
            // the answer false.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        }
}
